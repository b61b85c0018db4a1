/*
 * Stand-in for HTC's IR SDK control (a device SDK, not rebuilt): it keeps whether it was started
 * and logs each command it is given instead of sending it.
 */
package com.htc.circontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.htc.htcircontrol.HtcIrData;

public class CIRControl {

    private boolean started;

    public CIRControl(Context context, Handler handler) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void transmitIRCmd(HtcIrData data, boolean dropPrevious) {
        // Only logs in this stub, unlike HTC's SDK, which transmits the command over IR.
        Log.i("CIRControl", "transmitIRCmd " + data);
    }
}
