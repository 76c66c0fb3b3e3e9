// Stand-in for the motu crash-reporter SDK class MotuLogger: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.motu.crashreporter.logger;

import android.util.Log;

public class MotuLogger {
    public static void d(String value) {
        Log.d("MotuLogger", "d: " + String.valueOf(value));
    }

    public static void e(String value) {
        Log.d("MotuLogger", "e: " + String.valueOf(value));
    }

    public static void e(String value, Throwable throwable) {
        Log.d("MotuLogger", "e: " + String.valueOf(value) + ", " + String.valueOf(throwable));
    }

    public static void w(String value) {
        Log.d("MotuLogger", "w: " + String.valueOf(value));
    }

    public static void w(String value, String value2) {
        Log.w(value, String.valueOf(value2));
    }
}
