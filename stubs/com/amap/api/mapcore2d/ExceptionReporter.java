// Stand-in for the AMap 2D map engine (mapcore2d) class ExceptionReporter: logs the engine's failures to android.util.Log.
package com.amap.api.mapcore2d;

import android.util.Log;

public class ExceptionReporter {
    public static void report(Throwable t, String className, String method) {
        Log.e("AMap2D", className + "." + method, t);
    }
}
