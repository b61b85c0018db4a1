/*
 * Robolectric tests of the timer page, pager page 1. The open helper launches the activity, shows
 * the page and fills the count field (editText2) and the interval field (editText1), which is in
 * seconds. The wait helper moves the main looper's clock forward so scheduled shots fire. The
 * tests trace the Start/Stop label, the progress bars and the number of IR sends over time, with
 * and without a bulb phase. They also check that Stop cancels the run and that empty fields fall
 * back to one shot.
 */
package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * JUnit makes a new instance for each test, so each test records into a fresh service taken
     * before open launches the activity.
     */
    private Host.IrService ir = Host.irService();
    private MainActivity activity;

    private Button open(String count, String interval) {
        activity = Host.launch();
        activity.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.editText2)).setText(count);
        ((EditText) activity.findViewById(R.id.editText1)).setText(interval);
        return activity.findViewById(R.id.button1);
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due within it.
     */
    private static void wait(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void startRunsTheShotsAndCountsThemDown() {
        // Three shots one second apart: sends at 1000, 2000 and 3000 ms, with the label counting
        // "left: 2", then "left: 1", then back to "Start".
        Button button = open("3", "1");
        ProgressBar progress = activity.findViewById(R.id.progressBar1);
        button.performClick();
        assertEquals("Stop", button.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        wait(500);
        // Halfway through the first interval the progress bar has already moved.
        assertTrue(progress.getProgress() > 0);
        wait(500);
        assertEquals(1, ir.sent.size());
        assertEquals("Stop (left: 2)", button.getText().toString());
        wait(1000);
        assertEquals("Stop (left: 1)", button.getText().toString());
        wait(1000);
        assertEquals(3, ir.sent.size());
        assertEquals("Start", button.getText().toString());
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void aTickedBulbBoxAddsABulbPhaseAndSend() {
        Button button = open("2", "1");
        CheckBox bulb = activity.findViewById(R.id.checkBox1);
        EditText bulbField = activity.findViewById(R.id.editText0);
        // The bulb field stays disabled until the box is ticked; ticking enables and focuses it,
        // and unticking disables it again.
        assertFalse(bulbField.isEnabled());
        bulb.setChecked(true);
        assertTrue(bulbField.isEnabled());
        assertTrue(bulbField.hasFocus());
        bulbField.setText("2");
        button.performClick();
        // Each shot sends twice, at the interval's end and after the 2 s bulb: sends at 1000 and
        // 3000 ms for shot one, 4000 and 6000 ms for shot two.
        wait(1000);
        assertEquals(1, ir.sent.size());
        wait(1000);
        // Between the two sends of a shot, the bulb progress bar is showing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarBulb).getVisibility());
        wait(1000);
        assertEquals(2, ir.sent.size());
        assertEquals("Stop (left: 1)", button.getText().toString());
        // From 3000 to 6000 ms the second shot sends both times, which gives 4 sends and finishes
        // the run.
        wait(3000);
        assertEquals(4, ir.sent.size());
        assertEquals("Start", button.getText().toString());

        bulb.setChecked(false);
        assertFalse(bulbField.isEnabled());
    }

    @Test
    public void stopCancelsAndEmptyFieldsGiveOneShotAfter100Milliseconds() {
        Button button = open("3", "1");
        button.performClick();
        wait(1000);
        // Stop after the first shot at 1000 ms; five more seconds must bring no further send.
        button.performClick();
        assertEquals("Start", button.getText().toString());
        wait(5000);
        assertEquals(1, ir.sent.size());

        ((EditText) activity.findViewById(R.id.editText2)).setText("");
        ((EditText) activity.findViewById(R.id.editText1)).setText("");
        // With both fields empty, a start gives a single shot 100 ms later and the button returns
        // to "Start".
        button.performClick();
        wait(100);
        assertEquals(2, ir.sent.size());
        assertEquals("Start", button.getText().toString());
    }
}
