// Stand-in for the outside class UmiLog (com.taobao.umipublish.util, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.util;

public class UmiLog {
    public UmiLog() {
    }

    public static java.lang.String buildMessage(String a0, Object[] a1) {
        return null;
    }

    public static void d(String a0, String a1) {
        android.util.Log.d("UmiLog", "d " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void e(String a0, String a1, String a2) {
        android.util.Log.d("UmiLog", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }

    public static void e(String a0, String[] a1) {
        android.util.Log.d("UmiLog", "e " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static void i(String a0, String a1, String a2) {
        android.util.Log.d("UmiLog", "i " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }

    public static void w(String a0, String a1, Exception exception) {
        android.util.Log.d("UmiLog", "w " + java.util.Arrays.deepToString(new Object[] {a0, a1, exception}));
    }

    public static void w(String tag, Exception exception) {
        android.util.Log.w(tag, exception);
    }

    public static void w(String a0, String a1, String a2) {
        android.util.Log.d("UmiLog", "w " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
    }
}
