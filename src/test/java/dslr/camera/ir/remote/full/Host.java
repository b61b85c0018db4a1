/*
 * Test fixtures shared by the app's tests. irService registers a recording IConsumerIrService with
 * the shadow service manager and makes AsyncTasks run inline. launch marks the first-launch flag
 * and builds a resumed MainActivity. sent predicts the string that the IR service records for a
 * table code. Call irService before launching, so that the activity's IR manager finds the fake.
 */
package dslr.camera.ir.remote.full;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.IConsumerIrService;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The parts of the phone that the tests play: the platform IR service, which records what it is
 * sent, send tasks that run at once, and the settings as a user left them.
 */
class Host {

    static class IrService extends IConsumerIrService.Stub {
        final List<String> sent = new ArrayList<String>();

        @Override
        public boolean hasIrEmitter() {
            return true;
        }

        @Override
        public void transmit(String packageName, int frequency, int[] pattern) {
            sent.add(frequency + ":" + Arrays.toString(pattern));
        }

        @Override
        public int[] getCarrierFrequencies() {
            return new int[0];
        }
    }

    static IrService irService() {
        IrService service = new IrService();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, service);
        // Runnable::run executes each AsyncTask on the calling thread, so a transmit has finished
        // by the time it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return service;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Launches after the first launch, so that the about dialog stays closed. */
    static MainActivity launch() {
        // Set before the activity is built, so that onCreate sees an earlier launch.
        prefs().edit().putBoolean("app_22", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work that the activity posted during setup.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** What the IR service receives for a code of MainActivity's table: cycles as microseconds. */
    static String sent(String code) {
        // Field 0 is the frequency, and each later field is a count of carrier cycles turned into
        // microseconds: at 38000 Hz, 77 cycles give 77 times 1000000 / 38000 = 2026. Long
        // arithmetic keeps the product from overflowing an int, and the division truncates.
        String[] values = code.split(",");
        int frequency = Integer.parseInt(values[0]);
        int[] pattern = new int[values.length - 1];
        for (int i = 1; i < values.length; i++) {
            pattern[i - 1] = (int) (Long.parseLong(values[i]) * 1000000L / frequency);
        }
        return frequency + ":" + Arrays.toString(pattern);
    }
}
