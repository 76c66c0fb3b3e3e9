// Stand-in for the indoor-location SDK class L (com.autonavi.indoor.util, not served): its debug logger, over android.util.Log.
package com.autonavi.indoor.util;

import android.util.Log;

public final class L {
    private static final String TAG = "IndoorLocation";

    private L() {
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    /** Whether debug output is off; it is on here (android.util.Log decides what shows). */
    public static boolean isSilent() {
        return false;
    }
}
