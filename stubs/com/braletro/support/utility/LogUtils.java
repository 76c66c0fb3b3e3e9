// Stand-in for the outside class LogUtils (com.braletro.support.utility, not served): the members that the app calls, with plain default answers.
package com.braletro.support.utility;

public class LogUtils {
    public LogUtils() {
    }

    public static void error(String a0) {
        android.util.Log.d("LogUtils", "error " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void error(String a0, Exception exception) {
        android.util.Log.d("LogUtils", "error " + java.util.Arrays.deepToString(new Object[] {a0, exception}));
    }

    public static void error(String a0, String a1) {
        android.util.Log.d("LogUtils", "error " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void error(String a0, Throwable throwable) {
        android.util.Log.d("LogUtils", "error " + java.util.Arrays.deepToString(new Object[] {a0, throwable}));
    }

    public static void info(String a0) {
        android.util.Log.d("LogUtils", "info " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void info(String a0, String a1) {
        android.util.Log.d("LogUtils", "info " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }
}
