// Stand-in for the EFS reporting SDK class Log: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.efs.sdk.base.core.util;

public class Log {
    public static void e(String value, Throwable throwable) {
        android.util.Log.d("Log", "e: " + String.valueOf(value) + ", " + String.valueOf(throwable));
    }

    public static void e(String value, String value2, Throwable throwable) {
        android.util.Log.e(value, String.valueOf(value2), throwable);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String value, String value2, Throwable throwable) {
        android.util.Log.w(value, String.valueOf(value2), throwable);
    }
}
