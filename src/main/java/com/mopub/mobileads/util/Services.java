/*
 * Sends infrared patterns through one backend picked once in the constructor: the IRBlaster SDK on
 * LG devices, ConsumerIrManagerHtc on HTC from Lollipop on, or AServices otherwise. The isLG flag
 * routes each transmit call to lgIR while true and to aService once false. start, stop and
 * isStarted hold no state, so the object is ready when built.
 */
package com.mopub.mobileads.util;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.ixsavo.ir.blaster.IRBlaster;
import com.ixsavo.ir.blaster.IRBlasterCallback;

public class Services implements IServices {

    private IRBlaster lgIR;
    /**
     * Set true only in the constructor; transmit can only keep it true or clear it, so after one
     * failed send every later send goes to aService.
     */
    private boolean isLG;

    private IServices aService;



    @Override
    public void transmit(int freq, int[] pattern) {
        try {
            if (isLG) {
                // A result other than 0 (SUCCESS) is a failed send, as an exception is.
                isLG = lgIR.sendPattern(freq, pattern) == 0;
            } else {
                transmitViaService(freq, pattern);
            }
        } catch (Exception e) {
            // Any failure is swallowed, and later calls skip lgIR and go through
            // transmitViaService instead, as after a failed result above.
            isLG = false;
            e.printStackTrace();
        }
    }


    @Override
    public void start() {}

    @Override
    public void stop() {}

    @Override
    public boolean isStarted() {
        // Reports started for every backend, since start and stop here do nothing.
        return true;
    }

    private void transmitViaService(int freq, int[] pattern) {
        aService.transmit(freq, pattern);
    }


    public Services(Activity activity) {
        // The manufacturer must equal "LG" exactly after upper-casing, and isSdkAvailable must also
        // return true.
        if ("LG".equals(Build.MANUFACTURER.toUpperCase())
                && IRBlaster.isSdkAvailable(activity)){
            // Created before lgIR so that a failed create or a later failed send still has a
            // sender to fall back to.
            aService = new AServices(activity);
            try {
                lgIR = IRBlaster.create(activity, new IRBlasterCallback() {

                    @Override
                    public void IRBlasterReady() {
                    }

                    @Override
                    public void learnIRCompleted(int ret) {
                        Log.d("", "Learn IR complete");
                    }

                    @Override
                    public void newDeviceId(int devId) {
                    }
                });
                isLG = true;
            } catch (Exception e) {
                isLG = false;
                e.printStackTrace();
            }
        }else if (Build.MANUFACTURER.toLowerCase().contains("htc") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                aService = new ConsumerIrManagerHtc(activity.getApplicationContext());
                // Only NoClassDefFoundError is caught here; any other error from the constructor
                // or start reaches the caller.
                aService.start();
            } catch (NoClassDefFoundError e) {
                aService = new AServices(activity);
                isLG = false;
            }
        } else {
            aService = new AServices(activity);
            isLG = false;
        }



    }
}
