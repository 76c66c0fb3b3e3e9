// Stand-in for the UT A/B-test SDK class LogUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.util;

import android.util.Log;

public class LogUtils {
    public static void logD(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    // There is no server to report to; the line goes to the log.
    public static void logDAndReport(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logE(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    // There is no server to report to; the line goes to the log.
    public static void logEAndReport(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logEAndReport(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    // There is no server to report to; the line goes to the log.
    public static void logIAndReport(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logW(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
