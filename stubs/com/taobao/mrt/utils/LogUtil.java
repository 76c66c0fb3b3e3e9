// Stand-in for the class com.taobao.mrt.utils.LogUtil of the MRT on-device model runtime (com.taobao.mrt): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.mrt.utils;

public class LogUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LogUtil() {
    }

    public static void d(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void dAndReport(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
        android.util.Log.e("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        android.util.Log.e("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2), p2);
    }

    public static void eAndReport(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void eAndReport(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {
        android.util.Log.d("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1), p2);
    }

    public static void i(java.lang.String p0, java.lang.String p1) {
        android.util.Log.i("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void iAndReport(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void w(java.lang.String p0, java.lang.String p1) {
        android.util.Log.w("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void w(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {
        android.util.Log.w("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1), p2);
    }

    public static void wAndReport(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("LogUtil", String.valueOf(p0) + " " + String.valueOf(p1));
    }
}
