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
}
