/*
 * Tests which IR path MainActivity takes for each device. The platform service gets microseconds,
 * or cycles on 4.4 before 4.4.3. LG sends through the QuickSet services once connected and falls
 * back to the platform. HTC goes through its SDK, and below API 19 the irda service gets the code,
 * with a toast when it is absent. Tests that lower SDK_INT rely on the @After method to put it
 * back.
 */
package dslr.camera.ir.remote.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.KeyEvent;

import com.ixsavo.ir.blaster.QuickSetPhone;
import com.mopub.mobileads.util.Services;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IrBackendsTest {

    /**
     * Field initialization runs before each test method, so every test gets a fresh recording
     * service registered before its launch.
     */
    private final Host.IrService ir = Host.irService();

    /** Samsung's "irda" service before Android 4.4. */
    public static class Irda {
        final List<String> sent = new ArrayList<String>();

        /**
         * Records each code string exactly as passed, so the test can compare it with the table
         * entry.
         */
        public void write_irsend(String code) {
            sent.add(code);
        }
    }

    @After
    public void restoreTheSdk() {
        // Restores SDK_INT to 35 after a test lowers it to 18.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void thePlatformGetsMicrosecondsUnlessTheDeviceTakesCycles() {
        MainActivity activity = Host.launch();
        activity.selectedModel = "nikon";
        activity.transmit(false);
        // At 38000 Hz the platform gets 2026 microseconds for the 77 cycles that open Nikon's
        // code.
        assertTrue(ir.sent.get(0), ir.sent.get(0).startsWith("38000:[2026, 28157, 394, "));

        // Release 4.4.2 passes the carrier-cycles check, so a fresh launch sends the raw cycle
        // counts 77, 1070 and 15.
        ShadowBuild.setVersionRelease("4.4.2");
        activity = Host.launch();
        activity.selectedModel = "nikon";
        activity.transmit(false);
        assertTrue(ir.sent.get(1), ir.sent.get(1).startsWith("38000:[77, 1070, 15, "));
    }

    @Test
    public void lgSendsThroughTheQuickSetServicesOrFallsBackWithoutTheSdk() {
        ShadowBuild.setManufacturer("LG");
        QuickSetPhone phone = new QuickSetPhone();
        MainActivity activity = Host.launch();
        // Replacing irServices after the fake phone exists, then idling the looper, lets the
        // QuickSet binds connect before the send.
        activity.irServices = new Services(activity);
        ShadowLooper.idleMainLooper();
        activity.transmit(false);
        // The QuickSet control gets the cycles converted to microseconds, as Host.sent computes,
        // and the platform service gets nothing.
        assertEquals(Collections.singletonList(Host.sent(activity.codes.get("canon rc-6"))), phone.sent);
        assertTrue(ir.sent.isEmpty());

        // With the SDK package gone, a new launch shows the missing-SDK dialog and sends through
        // the platform instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.uei.lg.quicksetsdk");
        activity = Host.launch();
        activity.transmit(false);
        assertEquals("QuickSetSDK is not installed",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, ir.sent.size());
    }

    @Test
    public void lgAfterAFirstSendBeforeQuickSetConnectsSendsThroughThePlatform() {
        ShadowBuild.setManufacturer("LG");
        QuickSetPhone phone = new QuickSetPhone();
        MainActivity activity = Host.launch();
        activity.selectedModel = "nikon";
        // The first volume-up press comes before QuickSet connects and reaches neither service,
        // even after idling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ShadowLooper.idleMainLooper();
        assertTrue(phone.sent.isEmpty());
        assertTrue(ir.sent.isEmpty());

        // The second press goes to the platform service in microseconds, and QuickSet still gets
        // nothing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(Collections.singletonList(Host.sent(activity.codes.get("nikon"))), ir.sent);
        assertTrue(phone.sent.isEmpty());
    }

    @Test
    public void htcOnAndroid5SendsThroughItsSdk() {
        ShadowBuild.setManufacturer("HTC");
        Host.launch().transmit(false);
        // The HTC control shows up only as one log line under its tag, and the platform service
        // stays idle.
        assertEquals(1, ShadowLog.getLogsForTag("CIRControl").size());
        assertTrue(ir.sent.isEmpty());
    }

    @Test
    public void beforeAndroid44TheIrdaServiceGetsTheCodeOrAToastTellsOfNone() {
        MainActivity activity = Host.launch();
        // SDK 18 is below 4.4, so transmit turns to the irda system service, and none is
        // registered yet.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        // irBusy is set beforehand, and the failed send must still clear it.
        activity.irBusy = true;
        activity.transmit(false);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.irBusy);
        assertEquals("Error transmitting IR data! Do you have Samsung phone/tablet with IR blaster?",
                ShadowToast.getTextOfLatestToast());

        Irda irda = new Irda();
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService("irda", irda);
        activity.irBusy = true;
        activity.transmit(false);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.irBusy);
        assertEquals(Collections.singletonList(activity.codes.get("canon rc-6")), irda.sent);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ir.sent.isEmpty());
    }
}
