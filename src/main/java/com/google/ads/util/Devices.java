/*
 * Reports whether the release string is 4.4, 4.4.0, 4.4.1 or 4.4.2, the releases whose IR patterns
 * count carrier cycles.
 */
package com.google.ads.util;

import android.content.Context;
import android.os.Build;

public class Devices {

    /**
     * Android 4.4 before 4.4.3 takes the IR pattern in carrier cycles; later releases take
     * microseconds.
     */
    public static boolean takesCarrierCycles(Context context) {
        return Build.VERSION.RELEASE.matches("4\\.4(\\.[0-2])?");
    }
}
