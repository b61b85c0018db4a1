/*
 * Tests the noise trigger page. The toggle asks for the microphone and storage permissions; then
 * each 100 ms idle of the main looper takes one sample of the recorder's peak amplitude. Two
 * samples in a row above the slider level, not equal to it, fire the shutter through the platform
 * IR service, once, or again and again when repeat is checked. The Microphone shadow supplies the
 * level, fails prepare while busy and throws on a stop without a start, so a recorder left in a
 * bad state shows up. Its static fields carry over between tests, so each test sets the level it
 * needs.
 */
package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoiseTest.Microphone.class)
public class NoiseTest {

    /** The microphone: a recording recorder hears this level; a busy one fails to prepare. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static so the test can set them before the fragment builds its recorder, whichever
         * shadow instance that recorder gets.
         */
        static int level;
        static boolean busy;

        @Implementation
        protected int getMaxAmplitude() {
            // Only a recording recorder reports the level; any other answers 0, so a recorder that
            // failed to start never fires.
            return getState() == STATE_RECORDING ? level : 0;
        }

        @Implementation
        protected void prepare() {
            if (busy) {
                throw new IllegalStateException("microphone in use");
            }
            super.prepare();
        }

        /** As on a device, a recorder that never started can't be stopped. */
        @Implementation
        protected void stop() {
            // Without this check, stopping a recorder that never started would pass unnoticed in
            // the tests.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException("not recording");
            }
            super.stop();
        }
    }

    /**
     * Registered before open launches the activity, so its transmits reach this fake.
     */
    private Host.IrService ir = Host.irService();
    private MainActivity activity;
    private NoiseTriggerFragment fragment;
    private ToggleButton toggle;

    private void open() {
        Microphone.busy = false;
        activity = Host.launch();
        activity.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // The pager's adapter tags page fragments as android:switcher:<pager id>:<position>, so
        // this finds the noise page at position 2.
        fragment = (NoiseTriggerFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        toggle = activity.findViewById(R.id.toggleButton1);
    }

    private static void sample() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theToggleAsksForTheMicrophoneThenTwoLoudSamplesFireOnce() {
        open();
        toggle.performClick();
        // The click starts two permission requests, audio first and then storage.
        ShadowActivity.IntentForResult audio = shadowOf(activity).getNextStartedActivityForResult();
        ShadowActivity.IntentForResult storage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", audio.intent.getAction());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                audio.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // The storage grant alone neither starts nor asks again.
        fragment.onRequestPermissionsResult(storage.requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // The grant is recorded in the shadow before the result is delivered, so the fragment
        // finds the permission held and starts recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        fragment.onRequestPermissionsResult(audio.requestCode, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // 4000 equals the default trigger level, so these two samples don't fire.
        Microphone.level = 4000;
        sample();
        sample();
        assertTrue(ir.sent.isEmpty());
        Microphone.level = 5000;
        sample();
        assertEquals("Trigger value: 4000, current: 5000.0",
                ((TextView) activity.findViewById(R.id.noiselevel)).getText().toString());
        assertTrue(ir.sent.isEmpty());
        // The second loud sample in a row fires once and unchecks the toggle, and later samples
        // send nothing.
        sample();
        assertEquals(1, ir.sent.size());
        assertFalse(toggle.isChecked());
        sample();
        sample();
        assertEquals(1, ir.sent.size());
        // A pause after the single shot doesn't start it again.
        fragment.onPause();
        fragment.onResume();
        sample();
        sample();
        assertEquals(1, ir.sent.size());
    }

    @Test
    public void repeatReArms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        ((CheckBox) activity.findViewById(R.id.repeat)).setChecked(true);
        Microphone.level = 5000;
        toggle.performClick();
        for (int i = 0; i < 4; i++) {
            sample();
        }
        // With repeat, four loud samples fire twice, once every second sample, and the toggle
        // stays on.
        assertEquals(2, ir.sent.size());
        assertTrue(toggle.isChecked());

        // A pause stops listening, the return listens again, and the toggle still stops it.
        fragment.onPause();
        fragment.onResume();
        assertTrue(toggle.isChecked());
        // After the resume, two samples fire a third time.
        sample();
        sample();
        assertEquals(3, ir.sent.size());
        // Unchecking stops sampling, so the count stays at 3.
        toggle.performClick();
        sample();
        sample();
        assertEquals(3, ir.sent.size());
    }

    @Test
    public void aMicrophoneThatFailedToOpenIsOpenedAfresh() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        open();
        Microphone.level = 5000;
        // prepare throws while busy, so the first start fails and its two samples send nothing.
        Microphone.busy = true;
        toggle.performClick();
        sample();
        sample();
        // Off and on again after busy clears, the toggle has to open a working recorder, whose two
        // samples fire once.
        toggle.performClick();
        Microphone.busy = false;
        toggle.performClick();
        sample();
        sample();
        assertEquals(1, ir.sent.size());
    }

    @Test
    public void theLevelIsSavedOnReleaseAndARefusalToasts() {
        open();
        SeekBar slider = activity.findViewById(R.id.triggerLevel);
        // setProgress updates triggerLevel at once but saves nothing until tracking stops.
        slider.setProgress(6000);
        assertEquals(6000, fragment.triggerLevel);
        assertEquals(4000, Host.prefs().getInt("triggerLevel", 4000));
        // Releasing the slider saves 6000, which onResume reads back after the field is cleared.
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        fragment.onPause();
        fragment.triggerLevel = 0;
        fragment.onResume();
        assertEquals(6000, fragment.triggerLevel);

        // A denied audio result only shows a toast.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied. Can't use the microphone or record audio to trigger the shutter.",
                ShadowToast.getTextOfLatestToast());
    }
}
