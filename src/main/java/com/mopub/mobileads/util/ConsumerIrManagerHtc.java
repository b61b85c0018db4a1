/*
 * Implements the IR back-end on HTC's CIRControl. Start and stop pass straight through, and
 * isStarted reports the control's own state, so a caller can check it before sending.
 */
package com.mopub.mobileads.util;

import android.content.Context;
import android.os.Handler;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

/**
 * Sends through HTC's IR SDK, whose control has to be started before it transmits.
 */
public class ConsumerIrManagerHtc implements IServices {

    private final CIRControl control;

    public ConsumerIrManagerHtc(Context context) {
        // new Handler() binds to the looper of the constructing thread, so the constructor has to
        // run on a thread that has one, such as the main thread.
        control = new CIRControl(context, new Handler());
    }

    @Override
    public void transmit(int freq, int[] pattern) {
        // Sent once, without dropping a command that is still being sent.
        control.transmitIRCmd(new HtcIrData(1, freq, pattern), false);
    }

    @Override
    public void start() {
        control.start();
    }

    @Override
    public void stop() {
        control.stop();
    }

    @Override
    public boolean isStarted() {
        return control.isStarted();
    }
}
