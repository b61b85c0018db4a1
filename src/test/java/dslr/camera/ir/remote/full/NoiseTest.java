package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoiseTest.Microphone.class)
public class NoiseTest {

    /** The microphone: every recorder hears this level. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static int level;

        @Implementation
        protected int getMaxAmplitude() {
            return level;
        }
    }

    private Host.IrService ir = Host.irService();
    private MainActivity activity;
    private NoiseTriggerFragment fragment;
    private ToggleButton toggle;

    private void open() {
        activity = Host.launch();
        activity.pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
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
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Microphone.level = 4000;
        sample();
        sample();
        assertTrue(ir.sent.isEmpty());
        Microphone.level = 5000;
        sample();
        assertEquals("Trigger value: 4000, current: 5000.0",
                ((TextView) activity.findViewById(R.id.noiselevel)).getText().toString());
        assertTrue(ir.sent.isEmpty());
        sample();
        assertEquals(1, ir.sent.size());
        assertFalse(toggle.isChecked());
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
        assertEquals(2, ir.sent.size());
        assertTrue(toggle.isChecked());
    }

    @Test
    public void theLevelIsSavedOnReleaseAndARefusalToasts() {
        open();
        SeekBar slider = activity.findViewById(R.id.triggerLevel);
        slider.setProgress(6000);
        assertEquals(6000, fragment.triggerLevel);
        assertEquals(4000, Host.prefs().getInt("triggerLevel", 4000));
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        fragment.onPause();
        fragment.triggerLevel = 0;
        fragment.onResume();
        assertEquals(6000, fragment.triggerLevel);

        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied. Can't use the microphone or record audio to trigger the shutter.",
                ShadowToast.getTextOfLatestToast());
    }
}
