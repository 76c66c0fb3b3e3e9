// Stand-in for the outside class LogUtils (com.taobao.android.testutils.log, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils.log;

public class LogUtils {
    public LogUtils() {
    }

    public static void e(String a0, String a1, String a2) {
        android.util.Log.d("LogUtils", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }

    public static void logConfig(String a0, String a1, String a2, String a3) {
        android.util.Log.d("LogUtils", "logConfig " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
    }

    public static void logE(String a0, String a1, String a2) {
        android.util.Log.d("LogUtils", "logE " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }

    public static void logD(String prefix, String tag, String message) {
        android.util.Log.d(tag, "[" + prefix + "] " + message);
    }

    public static void logI(String prefix, String tag, String message) {
        android.util.Log.i(tag, "[" + prefix + "] " + message);
    }
}
