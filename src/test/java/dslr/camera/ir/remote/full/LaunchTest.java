/*
 * Checks MainActivity's first launch: four action bar tabs titled in order, tab selection and
 * pager position kept in step both ways, and an about dialog on the first launch only. Unlike
 * Host.launch, it leaves the first-launch flag unset, so the dialog appears.
 */
package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.ActionBar;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void showsFourTabsInStepWithThePagerAndTheAboutDialogOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ActionBar bar = activity.getActionBar();
        assertEquals(4, bar.getTabCount());
        String[] titles = {"SHUTTER", "TIMER", "NOISE", "SETTINGS"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], bar.getTabAt(i).getText().toString());
        }

        // Moving the pager selects tab 2, and selecting tab 1 moves the pager once the looper
        // runs.
        activity.pager.setCurrentItem(2);
        assertEquals(2, bar.getSelectedNavigationIndex());
        bar.selectTab(bar.getTabAt(1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.pager.getCurrentItem());

        Dialog about = ShadowDialog.getLatestDialog();
        assertNotNull(about);
        // The second launch shares the preferences, so the first launch's flag keeps it from
        // opening a new dialog, and the latest dialog stays the same one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(about, ShadowDialog.getLatestDialog());
    }
}
