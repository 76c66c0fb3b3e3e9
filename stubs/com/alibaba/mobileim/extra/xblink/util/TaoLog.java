// Stand-in for the IM SDK class TaoLog (com.alibaba.mobileim.extra.xblink.util.TaoLog): the web bridge's logger, over android.util.Log; getLogStatus says whether debug logging is on (Log.isLoggable of the "TaoLog" tag).
package com.alibaba.mobileim.extra.xblink.util;

import android.util.Log;

public final class TaoLog {
    private static final String TAG = "TaoLog";

    private TaoLog() {
    }

    public static boolean getLogStatus() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
