// Stand-in for the outside class TinyLogUtils (com.alibaba.mobile.tinycanvas.util, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.util;

public class TinyLogUtils {
    public TinyLogUtils() {
    }

    public static void e(String a0) {
        android.util.Log.d("TinyLogUtils", "e " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void i(String a0) {
        android.util.Log.d("TinyLogUtils", "i " + java.util.Arrays.deepToString(new Object[] {a0}));
    }

    public static void w(String a0, Exception exception) {
        android.util.Log.d("TinyLogUtils", "w " + java.util.Arrays.deepToString(new Object[] {a0, exception}));
    }
}
