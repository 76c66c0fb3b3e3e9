// Stand-in for the outside class LogUtils (com.taobao.android.testutils.log, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils.log;

public class LogUtils {
    public LogUtils() {
    }

    public static void e(Object a0, Object a1, Object a2) {
    }

    public static void logConfig(Object a0, Object a1, Object a2, Object a3) {
    }

    public static void logE(Object a0, Object a1, Object a2) {
    }
}
