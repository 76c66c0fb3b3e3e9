// Stand-in for the outside class LogUtil (com.alibaba.wolverine.util, not served): the members that the app calls, with plain default answers.
package com.alibaba.wolverine.util;

public class LogUtil {
    public LogUtil() {
    }

    public static void logD(String a0) {
        android.util.Log.d("LogUtil", "logD " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void logI(String a0) {
        android.util.Log.d("LogUtil", "logI " + java.util.Arrays.deepToString(new Object[] {a0}));
    }
}
