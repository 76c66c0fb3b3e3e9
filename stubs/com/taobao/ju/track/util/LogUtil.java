// Stand-in for the outside class LogUtil (com.taobao.ju.track.util, not served): the members that the app calls, with plain default answers.
package com.taobao.ju.track.util;

public class LogUtil {
    public LogUtil() {
    }

    public static void d(String a0, String a1, String a2, int a3) {
        android.util.Log.d("LogUtil", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
    }
}
