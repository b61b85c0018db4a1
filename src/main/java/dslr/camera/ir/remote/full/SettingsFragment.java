/*
 * Shows the preference screen inflated from the settings XML. The preference framework saves each
 * change to the default shared preferences, where the other pages read it.
 */
package dslr.camera.ir.remote.full;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Stores the camera model, sound, vibrate, screen_on and disable_rotate settings that the other
 * pages read.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
