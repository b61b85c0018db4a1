/*
 * Keeps the fragment's trigger level in step with the seek bar while it moves. It saves the bar's
 * position to the default preferences when the user lets go.
 */
package dslr.camera.ir.remote.full;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

class TriggerSeekListener implements SeekBar.OnSeekBarChangeListener {
    final NoiseTriggerFragment fragment;

    TriggerSeekListener(NoiseTriggerFragment noiseTriggerFragment) {
        fragment = noiseTriggerFragment;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs 0..8000 as set in onResume, so only the far end is doubled, giving 16000.
        fragment.triggerLevel = progress;
        // at the maximum the level is doubled, out of reach of the meter
        if (fragment.triggerLevel == 8000) fragment.triggerLevel += fragment.triggerLevel;

    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        // The raw progress is saved, not the doubled level, so onResume reloads 8000 rather than
        // 16000.
        editor.putInt("triggerLevel", seekBar.getProgress());
        editor.commit();
    }
}
