// Stand-in for the security client SDK (com.alibaba.security) class Logging: its log, written to android.util.Log while enabled
// (errors always).
package com.alibaba.security.common.log;

import android.util.Log;

public class Logging {
    private static volatile boolean enable;

    public static boolean isEnable() {
        return enable;
    }

    public static void setEnable(boolean value) {
        enable = value;
    }

    public static void d(String tag, String msg) {
        if (enable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, OutOfMemoryError t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
