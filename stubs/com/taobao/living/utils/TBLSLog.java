// Stand-in for the class com.taobao.living.utils.TBLSLog of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.utils;

public class TBLSLog {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public TBLSLog() {
    }

    public static java.lang.Object d(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public static java.lang.Object e(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public static java.lang.Object e(java.lang.String p0, java.lang.String p1, java.io.IOException p2) {
        return null;
    }

    public static java.lang.Object e(java.lang.String p0, java.lang.String p1, java.io.IOException p2, java.lang.Object[] p3) {
        return null;
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Object[] p3) {
        android.util.Log.e("TBLSLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static java.lang.CharSequence i(java.lang.String p0, java.lang.String p1) {
        return null;
    }

    public static void i(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, int p4) {
        android.util.Log.i("TBLSLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {
        android.util.Log.i("TBLSLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        android.util.Log.i("TBLSLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
        android.util.Log.i("TBLSLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void w(java.lang.String p0, java.lang.String p1) {
        android.util.Log.w("TBLSLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }
}
