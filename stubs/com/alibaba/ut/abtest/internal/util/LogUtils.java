// Stand-in for the UT A/B-test SDK class LogUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.util;

import android.util.Log;

public class LogUtils {
    public static void logD(String value, String value2) {
        Log.d("LogUtils", "logD: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    public static void logDAndReport(String value, String value2) {
        Log.d("LogUtils", "logDAndReport: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    public static void logE(String value, String value2) {
        Log.d("LogUtils", "logE: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    public static void logEAndReport(String value, String value2) {
        Log.d("LogUtils", "logEAndReport: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    public static void logEAndReport(String value, String value2, Throwable throwable) {
        Log.d("LogUtils", "logEAndReport: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(throwable));
    }

    public static void logIAndReport(String value, String value2) {
        Log.d("LogUtils", "logIAndReport: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }

    public static void logW(String value, String value2) {
        Log.d("LogUtils", "logW: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }
}
