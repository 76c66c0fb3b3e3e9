// Stand-in for the TLog logging SDK class AdapterForTLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tlog.adapter;

import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterForTLog {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static String getLogLevel() {
        Object v = STATIC_VALUES.get("logLevel");
        return v instanceof String ? (String) v : null;
    }

    public static String getLogLevel(String value) {
        Object v = STATIC_VALUES.get(value);
        return v instanceof String ? (String) v : null;
    }

    public static boolean isValid() {
        Object v = STATIC_VALUES.get("valid");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public static void logd(String value) {
        Log.d("AdapterForTLog", "logd: " + String.valueOf(value));
    }

    public static void logd(String value, String value2) {
        Log.d(value, String.valueOf(value2));
    }

    public static void loge(String value, String value2) {
        Log.e(value, String.valueOf(value2));
    }

    public static void loge(String value, String value2, Throwable throwable) {
        Log.e(value, String.valueOf(value2), throwable);
    }

    public static void logi(String value, String value2) {
        Log.i(value, String.valueOf(value2));
    }

    public static void logv(String value, String value2) {
        Log.v(value, String.valueOf(value2));
    }

    public static void logw(String value, String value2) {
        Log.w(value, String.valueOf(value2));
    }

    public static void logw(String value, String value2, Throwable throwable) {
        Log.w(value, String.valueOf(value2), throwable);
    }

    public static void traceLog(String value, String value2) {
        Log.d("AdapterForTLog", "traceLog: " + String.valueOf(value) + ", " + String.valueOf(value2));
    }
}
