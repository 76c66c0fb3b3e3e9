// Stand-in for the outside class GLog (com.taobao.gcanvas.util, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.util;

public class GLog {
    public GLog() {
    }

    public static void d(String a0, String a1) {
        android.util.Log.d("GLog", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void e(String a0, String a1) {
        android.util.Log.d("GLog", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void e(String a0, String a1, Throwable throwable) {
        android.util.Log.d("GLog", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, throwable}));
    }

    public static void i(String a0, String a1) {
        android.util.Log.d("GLog", "i " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void v(String a0, String a1) {
        android.util.Log.d("GLog", "v " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void w(String a0, String a1) {
        android.util.Log.d("GLog", "w " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }
}
