// Stand-in for the orange config SDK class OLog: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.orange.util;

import android.util.Log;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OLog {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void d(String value, String value2) {
        Log.d(value, String.valueOf(value2));
    }

    public static void d(String value, String value2, String value3) {
        Log.d(value, String.valueOf(value2) + " " + String.valueOf(value3));
    }

    public static void d(String value, String value2, String value3, boolean flag, String value4, long number, String value5, String value6) {
        Log.d(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(flag) + " " + String.valueOf(value4) + " " + String.valueOf(number) + " " + String.valueOf(value5) + " " + String.valueOf(value6));
    }

    public static void e(String value, String value2) {
        Log.e(value, String.valueOf(value2));
    }

    public static void e(String value, String value2, Throwable throwable) {
        Log.e(value, String.valueOf(value2), throwable);
    }

    public static void e(String value, String value2, Exception exception) {
        Log.e(value, String.valueOf(value2) + " " + String.valueOf(exception));
    }

    public static void e(String value, String value2, String value3) {
        Log.e(value, String.valueOf(value2) + " " + String.valueOf(value3));
    }

    public static void e(String value, String value2, String value3, String value4) {
        Log.e(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(value4));
    }

    public static void e(String value, String value2, String value3, String value4, String value5, String value6) {
        Log.e(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(value4) + " " + String.valueOf(value5) + " " + String.valueOf(value6));
    }

    public static void i(String value, String value2) {
        Log.i(value, String.valueOf(value2));
    }

    public static void i(String value, String value2, String value3, Object value4) {
        Log.i(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(value4));
    }

    public static void i(String value, String value2, String value3, String value4) {
        Log.i(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(value4));
    }

    public static void i(String value, String value2, String value3, String value4, String value5, Object value6) {
        Log.i(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(value4) + " " + String.valueOf(value5) + " " + String.valueOf(value6));
    }

    public static void setUseTlog(boolean flag) {
        STATIC_VALUES.put("useTlog", flag);
    }

    public static void v(String value, String value2, String value3, List<String> list, String value4, String value5) {
        Log.v(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(list) + " " + String.valueOf(value4) + " " + String.valueOf(value5));
    }

    public static void w(String value, String value2, String value3, String value4, String value5, Object value6, String value7, Object value8) {
        Log.w(value, String.valueOf(value2) + " " + String.valueOf(value3) + " " + String.valueOf(value4) + " " + String.valueOf(value5) + " " + String.valueOf(value6) + " " + String.valueOf(value7) + " " + String.valueOf(value8));
    }

    public static boolean isPrintLog(Object value) {
        return false;
    }

    public static enum Level {
        I;
    }
}
