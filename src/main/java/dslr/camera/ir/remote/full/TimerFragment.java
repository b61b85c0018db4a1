/*
 * Shows the timer screen. Each resume attaches a TimerCheckListener to checkBox1, so that box
 * controls editText0.
 */
package dslr.camera.ir.remote.full;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

public class TimerFragment extends Fragment {

    public TimerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timer, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        CheckBox check0 = (CheckBox) getActivity().findViewById(R.id.checkBox1);
        // The box is found through the activity, so this needs the fragment's layout to be
        // attached, which it is by onResume.
        check0.setOnCheckedChangeListener(new TimerCheckListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels MainActivity's shutter and bulb timers when they exist, so neither keeps running
        // after this screen pauses.
        if (((MainActivity) getActivity()).shutterTimer != null)
            ((MainActivity) getActivity()).shutterTimer.cancel();
        if (((MainActivity) getActivity()).bulbTimer != null)
            ((MainActivity) getActivity()).bulbTimer.cancel();
    }
}
