// Stand-in for the Meizu push SDK class DebugLogger: its logger, over android.util.Log.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public class DebugLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
