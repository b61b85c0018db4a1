/*
 * Robolectric tests of the remote page's shutter. Touches on the shutter picture and volume-key
 * presses must turn into IR sends, recorded in the sent list of the Host.IrService taken before
 * launch. The touch helper idles the main looper after each event, so work posted by a press has
 * run before the next assertion. The first test covers the saved camera's brand picture, tap
 * versus one-second hold, the accepted touch area and the fallback for a model with no second-shot
 * code. The second covers volume keys and how a running send blocks another.
 */
package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShutterTest {

    /**
     * Builds an event whose down time and event time are both now, with meta state 0, and
     * dispatches it straight to the view.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheCameraAndSendsItsCodeOnTapAndTheSecondShotOnHold() {
        Host.IrService ir = Host.irService();
        // The saved entry "Nikon" must show up as the lowercased selectedModel "nikon".
        Host.prefs().edit().putString("camera", "Nikon").commit();
        MainActivity activity = Host.launch();
        ImageView brand = activity.findViewById(R.id.remote_brand);
        assertEquals("nikon", activity.selectedModel);
        assertEquals(R.drawable.remote_nikon, shadowOf(brand.getDrawable()).getCreatedFromResId());

        // The shutter picture is 96 px square: (30, 40) is inside the accepted area, (5, 5) not.
        ImageView shutter = activity.findViewById(R.id.remote_img);
        touch(shutter, MotionEvent.ACTION_DOWN, 30, 40);
        // On press the picture hides and nothing is sent yet; the send waits for release, so a
        // hold can be told from a tap.
        assertEquals(View.INVISIBLE, shutter.getVisibility());
        assertTrue(ir.sent.isEmpty());
        touch(shutter, MotionEvent.ACTION_UP, 30, 40);
        assertEquals(View.VISIBLE, shutter.getVisibility());
        assertEquals(Collections.singletonList(Host.sent(activity.codes.get("nikon"))), ir.sent);

        // (5, 5) lies outside the accepted area, so this tap sends nothing and the count stays at
        // 1.
        touch(shutter, MotionEvent.ACTION_DOWN, 5, 5);
        touch(shutter, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(1, ir.sent.size());

        // Setting selectedModel directly bypasses the preferences.
        activity.selectedModel = "sony";
        touch(shutter, MotionEvent.ACTION_DOWN, 30, 40);
        // Holding for 1000 ms before release makes this the second shot, whose code is under the
        // model key plus "_2S", here "sony_2S".
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        touch(shutter, MotionEvent.ACTION_UP, 30, 40);
        assertEquals(Arrays.asList(Host.sent(activity.codes.get("nikon")), Host.sent(activity.codes.get("sony_2S"))), ir.sent);

        // A model without a second-shot code sends its own code for it.
        activity.selectedModel = "pentax";
        // The third send, ir.sent.get(2), must be pentax's own code.
        activity.transmit(true);
        assertEquals(Host.sent(activity.codes.get("pentax")), ir.sent.get(2));
    }

    @Test
    public void eachVolumeKeyFiresOneShotButNotWhileASendRuns() {
        Host.IrService ir = Host.irService();
        MainActivity activity = Host.launch();
        // The key-down must be consumed (true) and must send once.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The send has run, but its task has not finished on the main thread yet.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The volume-down that arrived while the first task was still pending must not add a send.
        assertEquals(1, ir.sent.size());
        ShadowLooper.idleMainLooper();
        // The key-up is consumed as well, and sends nothing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // The default camera is "canon rc-6", so both accepted presses send its code.
        assertEquals(Arrays.asList(Host.sent(activity.codes.get("canon rc-6")), Host.sent(activity.codes.get("canon rc-6"))), ir.sent);
    }
}
