/*
 * Robolectric tests of IRBlaster against the simulated QuickSet phone. They cover creation and the
 * three ready callbacks, and sends whose service status maps to result codes. They also cover
 * device-added broadcasts and learn results reaching a replaced callback, the missing-SDK paths
 * that ask the LG update service for QRemote, and the result code and message tables. A
 * ContextImpl shadow lets the implicit service intents through for apps that target an SDK before
 * 21. All tests share the Robolectric application, and each builds its own phone or none.
 */
package com.ixsavo.ir.blaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IRBlasterTest.ImplicitServiceIntents.class)
public class IRBlasterTest {

    /** Android starts a service by its action alone for an app that targets an SDK before 21. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ImplicitServiceIntents extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent intent) {
            // The platform check is kept for targets of 21 or later, so the shadow relaxes it only
            // for older targets.
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 21) {
                super.validateServiceIntent(intent);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Records the callbacks, which may come from IRBlaster's poll thread. */
    static class Events implements IRBlasterCallback {
        /**
         * Synchronized because the ready poll thread adds events while the test thread reads the
         * size.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public void IRBlasterReady() {
            events.add("ready");
        }

        public void newDeviceId(int deviceId) {
            events.add("device " + deviceId);
        }

        public void learnIRCompleted(int statusCode) {
            events.add("learned " + statusCode);
        }
    }

    @Test
    public void readyOnceBothServicesAreUpThenSendsAndHearsNewDevices() throws Exception {
        // Constructing the phone installs both packages and registers the bindable services before
        // create looks for them.
        QuickSetPhone phone = new QuickSetPhone();
        Events events = new Events();
        IRBlaster blaster = IRBlaster.create(app, events);
        // Before the main looper runs, no service has connected yet: stop answers ERROR and no
        // callback has fired.
        assertEquals(ResultCodes.ERROR, blaster.stop());
        assertTrue(events.events.isEmpty());
        // Idling the main looper delivers the service connections, and with them the first ready.
        ShadowLooper.idleMainLooper();
        assertEquals("ready", events.events.get(0));
        // The setup service's connection tells it again, and the ready poll, from its own thread,
        // a third time before it ends.
        for (int i = 0; i < 100 && events.events.size() < 3; i++) {
            Thread.sleep(50);
        }
        // The exact list also proves that no fourth ready arrived within the wait, which is at
        // most 100 times 50 ms, five seconds.
        assertEquals(List.of("ready", "ready", "ready"), events.events);
        // Without the SDK's token there is no session and no learning.
        assertFalse(phone.setupCalls.contains(7));

        // The fake control service records transaction 2 as frequency:pattern and answers
        // sendStatus, here 0, which maps to SUCCESS.
        assertEquals(ResultCodes.SUCCESS, blaster.sendPattern(38000, new int[]{500, 250}));
        assertEquals("38000:[500, 250]", phone.sent.get(0));
        // Status 42 has no code of its own and maps to ERROR, while 13 maps to
        // ERROR_IRLEANRTIMEOUT.
        phone.sendStatus = 42;
        assertEquals(ResultCodes.ERROR, blaster.sendPattern(38000, new int[]{1}));
        phone.sendStatus = 13;
        assertEquals(ResultCodes.ERROR_IRLEANRTIMEOUT, blaster.sendPattern(38000, new int[]{1}));
        // With the services connected, stop now succeeds, unlike the first call.
        assertEquals(ResultCodes.SUCCESS, blaster.stop());

        Events later = new Events();
        // After the replacement, later events reach only the new Events and not the first one.
        blaster.setCallback(later);
        // The broadcast carrying openSdkDeviceId 7 yields device 7; the next one, with no id
        // extra, adds nothing, as the expected list shows.
        app.sendBroadcast(new Intent("com.lge.qremote.action.DeviceAdded").putExtra("openSdkDeviceId", 7));
        app.sendBroadcast(new Intent("com.lge.qremote.action.DeviceAdded"));
        // The broadcast receivers run only when the main looper is idled.
        ShadowLooper.idleMainLooper();
        // Calling learnCallback.b with 12 has to add learned 12 after device 7.
        blaster.learnCallback.b(12);
        assertEquals(List.of("device 7", "learned 12"), later.events);
    }

    @Test
    public void aSendWithoutTheControlServiceOrWithAFailedTransactionIsAnError() {
        // A blaster built directly has no control service, so a send is an error.
        IRBlaster blaster = new IRBlaster();
        assertEquals(ResultCodes.ERROR, blaster.sendPattern(38000, new int[]{1}));
        // With a bare Binder as the control and controlConnected set, the transaction can't
        // succeed, and the send still reports ERROR.
        blaster.control = new com.uei.control.a(new Binder());
        blaster.controlConnected = true;
        assertEquals(ResultCodes.ERROR, blaster.sendPattern(38000, new int[]{1}));
    }

    @Test
    public void withoutTheSdkItAsksForQRemoteOrSaysSoAndCreatesNothing() {
        // With neither package installed, create returns null and starts the LG update service,
        // asking it to download QRemote.
        assertNull(IRBlaster.create(app, new Events()));
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("com.lge.appbox.commonservice.update", update.getAction());
        assertEquals("com.lge.qremote", update.getStringExtra("packagename"));
        assertEquals("download", update.getStringExtra("type"));

        // With QRemote installed but disabled, the update request asks to enable it instead.
        QuickSetPhone.install("com.lge.qremote", false);
        assertFalse(IRBlaster.isSdkAvailable(app));
        assertEquals("enable", shadowOf(app).getNextStartedService().getStringExtra("type"));

        QuickSetPhone.install("com.lge.qremote", true);
        // The application context, as documented, has no window for the message.
        assertNull(IRBlaster.create(app, new Events()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // An activity has a window, so here the dialog appears and names the missing QuickSet SDK.
        assertFalse(IRBlaster.isSdkAvailable(Robolectric.setupActivity(Activity.class)));
        assertEquals("QuickSetSDK is not installed",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void resultsMapToCodesAndMessages() {
        // Known statuses map to their codes; -1 is outside the table and falls back to ERROR.
        assertEquals(ResultCodes.ERROR_SDKSNOTREADY, ResultCodes.toResultCode(9));
        assertEquals(ResultCodes.ERROR, ResultCodes.toResultCode(-1));
        assertEquals(ResultCodes.ERROR_HABITDELFAIL, ResultCodes.toResultCode(17));
        IRBlaster blaster = new IRBlaster();
        // describeResult takes a code constant or its raw number, 10 here, and answers Error. for
        // an unknown 99.
        assertEquals("Cannot delete this device.", blaster.describeResult(ResultCodes.ERROR_HABITDELFAIL));
        assertEquals("Invalid Authentication Key.", blaster.describeResult(10));
        assertEquals("Error.", blaster.describeResult(99));
    }
}
