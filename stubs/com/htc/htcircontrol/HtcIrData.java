/*
 * Stand-in for HTC's IR SDK command data (a device SDK, not rebuilt): holds a command for
 * CIRControl's log.
 */
package com.htc.htcircontrol;

import java.util.Arrays;

public class HtcIrData {

    private final int repeatCount;
    private final int frequency;
    private final int[] frame;

    public HtcIrData(int repeatCount, int frequency, int[] frame) {
        this.repeatCount = repeatCount;
        this.frequency = frequency;
        this.frame = frame;
    }

    @Override
    public String toString() {
        return "repeat " + repeatCount + ", " + frequency + " Hz, " + Arrays.toString(frame);
    }
}
