/*
 * Enables and disables the activity's editText0 as the checkbox it is attached to changes.
 * Checking also makes the field focusable in touch mode and focuses it through
 * MainActivity.focusEditText, and both branches clear the hint.
 */
package dslr.camera.ir.remote.full;

import android.widget.CompoundButton;
import android.widget.EditText;

class TimerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TimerFragment fragment;

    TimerCheckListener(TimerFragment timerFragment) {
        fragment = timerFragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is found through the fragment's current activity on every change, not kept in
        // a field.
        MainActivity parentActivity = (MainActivity) fragment.getActivity();
        EditText editText0 = (EditText) parentActivity.findViewById(R.id.editText0);
        if (isChecked) {
            editText0.setEnabled(true);
            editText0.setFocusableInTouchMode(true);
            MainActivity.focusEditText(editText0);
            editText0.setHint("");
        } else {
            editText0.setEnabled(false);
            editText0.setHint("");
        }
    }
}
