/*
 * Implements the IR back-end on the platform consumer IR service. The constructor fetches
 * ConsumerIrManager from the activity, and transmit passes the frequency and pattern straight to
 * it. Start and stop do nothing, and isStarted always reports true.
 */
package com.mopub.mobileads.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.ConsumerIrManager;

/**
 * Sends through the platform ConsumerIrManager, which needs nothing started or stopped.
 */
public class AServices implements IServices {

    private final ConsumerIrManager irManager;

    public AServices(Activity activity) {
        irManager = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @Override
    public void transmit(int freq, int[] pattern) {
        irManager.transmit(freq, pattern);
    }

    @Override
    public void start() {}

    @Override
    public void stop() {}

    @Override
    public boolean isStarted() {
        return true;
    }
}
