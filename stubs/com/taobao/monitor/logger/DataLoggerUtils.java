// Stand-in for the APM SDK class DataLoggerUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.logger;

import android.util.Log;

public class DataLoggerUtils {
    public static void log(String value, String value2, float number) {
        Log.d("DataLoggerUtils", "log: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(number));
    }

    public static void log(String value, String value2, String value3) {
        Log.d("DataLoggerUtils", "log: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3));
    }

    public static void log(String value, String value2, boolean flag) {
        Log.d("DataLoggerUtils", "log: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(flag));
    }

    public static void log(String value, String value2, String value3, float number) {
        Log.d("DataLoggerUtils", "log: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(number));
    }

    public static void logEvent(String value, Object value2, String value3, String value4, long number) {
        Log.d("DataLoggerUtils", "logEvent: " + String.valueOf(value) + ", " + String.valueOf(value2) + ", " + String.valueOf(value3) + ", " + String.valueOf(value4) + ", " + String.valueOf(number));
    }
}
