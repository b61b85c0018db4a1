/*
 * Maps clicks to fragment commands: the button's checked state after the click picks "start" or
 * "stop". runCommand ignores a command that matches the current state.
 */
package dslr.camera.ir.remote.full;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final NoiseTriggerFragment fragment;

    ToggleClickListener(NoiseTriggerFragment noiseTriggerFragment) {
        fragment = noiseTriggerFragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.toggleButton.isChecked()) fragment.runCommand("start");
        else fragment.runCommand("stop");
    }
}
