/*
 * Tests MainActivity's menu, back button and interstitial timing. The menu moves the pager to the
 * settings page, toggles a black cover that swaps tab navigation for list mode and hides the
 * title, and opens the about dialog. Back needs a second press within two seconds. Interstitials
 * wait an hour after the first launch and then at least 100 seconds between shows, with both times
 * kept in preferences as epoch milliseconds.
 */
package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuBackAdTest {

    @Test
    public void menuGoesToSettingsBlacksOutAndOpensAbout() {
        MainActivity activity = Host.launch();
        ActionBar bar = activity.getActionBar();
        View cover = activity.findViewById(R.id.srcblack);

        // clickMenuItem returns true because the item was handled, and settings is pager page 3.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.pager.getCurrentItem());

        // Blackout shows the cover, switches to list navigation and drops the title; the cover's
        // button undoes all three.
        shadowOf(activity).clickMenuItem(R.id.action_blackout);
        assertEquals(View.VISIBLE, cover.getVisibility());
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
        assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        activity.findViewById(R.id.btnblack).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
        // Two blackout clicks in a row turn it on and off again, leaving tabs and no cover.
        shadowOf(activity).clickMenuItem(R.id.action_blackout);
        shadowOf(activity).clickMenuItem(R.id.action_blackout);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());

        // Host.launch set the first-launch flag, so no dialog exists until About is chosen.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backLeavesOnlyOnASecondPressWithinTwoSeconds() {
        MainActivity activity = Host.launch();
        activity.onBackPressed();
        assertEquals("Click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After two seconds the first press has expired, so the next press only toasts again; a
        // third press right after it finishes the activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialsStartAnHourAfterTheFirstLaunchAndWait100Seconds() {
        long start = System.currentTimeMillis();
        MainActivity first = Host.launch();
        // The first launch sets s to an hour ahead, so a back press just toasts instead of showing
        // an ad.
        assertTrue(Host.prefs().getLong("s", 0) >= start + 3600 * 1000);
        first.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());

        // Moving s into the past makes a new launch load an interstitial in onResume.
        Host.prefs().edit().putLong("s", start - 1).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // onResume has loaded one; the back press shows it instead of leaving.
        activity.onBackPressed();
        assertEquals(1, ShadowToast.shownToastCount());
        long shownUntil = Host.prefs().getLong("mInterstitial", 0);
        // Showing it stores in mInterstitial a time at least 100 seconds ahead, so after the next
        // resume back only toasts.
        assertTrue(shownUntil >= start + 100 * 1000);

        controller.pause().resume();
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());

        // With mInterstitial in the past, one resume leaves the value unchanged, and the following
        // resume stores a new time at least 100 seconds ahead.
        Host.prefs().edit().putLong("mInterstitial", start - 1).commit();
        controller.pause().resume();
        assertEquals(start - 1, Host.prefs().getLong("mInterstitial", 0));
        controller.pause().resume();
        assertTrue(Host.prefs().getLong("mInterstitial", 0) >= start + 100 * 1000);
    }
}
