/*
 * Robolectric tests of the settings page and of how its preferences change the remote. The first
 * test opens the settings page and checks each preference's default. It checks that toggling a
 * preference writes to Host.prefs(), then picks Sony and checks the remote page's brand picture
 * and the code sent. The second test drives transmit under different sound and vibrate settings
 * and reads the shadow vibrator and the beep player. The third writes screen_on and
 * disable_rotate, launches again and checks keep-screen-on and orientation, because those settings
 * only take effect at launch.
 */
package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theSettingsPageStoresWhatThePagesRead() {
        Host.IrService ir = Host.irService();
        MainActivity activity = Host.launch();
        // Page 3 is the settings page. Switching without smooth scroll and idling the main looper
        // lets the pager commit its fragment, so the tag lookup below finds it.
        activity.pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        // The tag follows the pager adapter's scheme, android:switcher:<pager id>:<position>.
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        ListPreference camera = (ListPreference) settings.findPreference("camera");
        assertEquals("Canon RC-6", camera.getValue());
        // Every model offered must have a code under its lowercased name, e.g. "Canon RC-6" is
        // looked up as "canon rc-6".
        for (CharSequence model : camera.getEntryValues()) {
            assertTrue(model.toString(), activity.codes.containsKey(model.toString().toLowerCase()));
        }
        String[] keys = {"sound", "vibrate", "screen_on", "disable_rotate"};
        // Index-matched to keys: sound off, vibrate on, keep screen on, rotation allowed.
        boolean[] defaults = {false, true, true, false};
        for (int i = 0; i < keys.length; i++) {
            CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(keys[i]);
            assertEquals(keys[i], defaults[i], box.isChecked());
            box.setChecked(!defaults[i]);
            // The fallback passed to getBoolean is the old default, so this only passes if
            // setChecked really stored the flipped value.
            assertEquals(keys[i], !defaults[i], Host.prefs().getBoolean(keys[i], defaults[i]));
        }

        // The entry value "Sony" becomes the lowercased key "sony" used for the code below.
        camera.setValue("Sony");
        activity.pager.setCurrentItem(0, false);
        // After idling back on page 0, the remote page must show and use the newly chosen camera.
        ShadowLooper.idleMainLooper();
        ImageView brand = activity.findViewById(R.id.remote_brand);
        assertEquals(R.drawable.remote_sony, shadowOf(brand.getDrawable()).getCreatedFromResId());
        activity.transmit(false);
        // Nothing was sent earlier in this test, so the Sony code must be the first entry.
        assertEquals(Host.sent(activity.codes.get("sony")), ir.sent.get(0));
    }

    @Test
    public void soundBeepsAndVibrateBuzzesOnceOrTwiceForTheSecondShot() {
        Host.irService();
        // Gives every data source a 120 ms duration and no preparation delay, so Robolectric's
        // media player can load the beep.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120, 0));
        MainActivity activity = Host.launch();
        ShadowVibrator vibrator = shadowOf(activity.vibrator);
        vibrator.setHasVibrator(true);
        activity.transmit(false);
        // With the defaults (vibrate on, sound off) a single shot buzzes once for 50 ms and does
        // not beep.
        assertEquals(50, vibrator.getMilliseconds());
        assertFalse(activity.beepPlayer.isPlaying());

        activity.transmit(true);
        // The pattern alternates pause and buzz starting with a pause, so the second shot gives
        // two 50 ms buzzes, each after 100 ms.
        assertArrayEquals(new long[]{100, 50, 100, 50}, vibrator.getPattern());

        Host.prefs().edit().putBoolean("sound", true).putBoolean("vibrate", false).commit();
        // Clears the recorded vibration, so isVibrating below reflects only the next shot.
        ShadowVibrator.reset();
        activity.transmit(false);
        // With sound on and vibrate off, the shot must beep and must not buzz.
        assertTrue(activity.beepPlayer.isPlaying());
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void screenOnAndNoRotationApplyAtLaunch() {
        MainActivity activity = Host.launch();
        // Defaults: screen_on true keeps the pager's screen on, and disable_rotate false leaves
        // orientation to the sensor.
        assertTrue(activity.pager.getKeepScreenOn());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());

        Host.prefs().edit().putBoolean("screen_on", false).putBoolean("disable_rotate", true).commit();
        // The running activity is not expected to change; a fresh launch reads the new values.
        activity = Host.launch();
        assertFalse(activity.pager.getKeepScreenOn());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());
    }
}
