// Stand-in for the class com.taobao.artc.utils.ArtcLog of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.utils;

public class ArtcLog {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ArtcLog() {
    }

    public static void d(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void d(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
        android.util.Log.d("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void e(java.lang.String p0, java.lang.String p1, com.taobao.artc.api.ArtcException p2, java.lang.Object[] p3) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static java.lang.Object e(java.lang.String p0, java.lang.String p1, float p2, java.lang.String p3, float p4, java.lang.String p5, float p6, java.lang.String p7, float p8, java.lang.String p9, float p10, java.lang.String p11, float p12) {
        return null;
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.InterruptedException p2) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.InterruptedException p2, java.lang.Object[] p3) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Object p2) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Object p2, java.lang.Object[] p3) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3, java.lang.String p4, java.lang.String p5) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4) + " " + String.valueOf(p5));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4) + " " + String.valueOf(p5));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, int p7, java.lang.String p8, int p9) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4) + " " + String.valueOf(p5) + " " + String.valueOf(p6) + " " + String.valueOf(p7) + " " + String.valueOf(p8) + " " + String.valueOf(p9));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.String p2, long p3) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {
        android.util.Log.e("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1), p2);
    }

    public static void i(java.lang.String p0, java.lang.String p1) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void i(java.lang.String p0, java.lang.String p1, boolean p2) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }

    public static void i(java.lang.String p0, java.lang.String p1, int p2, java.lang.String p3, int p4) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2, boolean p3, java.lang.String p4, boolean p5) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4) + " " + String.valueOf(p5));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.taobao.artc.api.ArtcConfig p3) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, int p5) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3) + " " + String.valueOf(p4) + " " + String.valueOf(p5));
    }

    public static void i(java.lang.String p0, java.lang.String p1, java.lang.String p2, long p3) {
        android.util.Log.i("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2) + " " + String.valueOf(p3));
    }

    public static void onArtcLog(int p0, java.lang.String p1) {
        android.util.Log.d("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void setArtcLogCallbackHandle(com.taobao.artc.api.IArtcLogHandle p0) {
        android.util.Log.d("ArtcLog", String.valueOf(p0));
    }

    public static void setPrintLog(boolean p0) {
        android.util.Log.d("ArtcLog", String.valueOf(p0));
    }

    public static void setUseTlog(boolean p0) {
        android.util.Log.d("ArtcLog", String.valueOf(p0));
    }

    public static void w(java.lang.String p0, java.lang.String p1) {
        android.util.Log.w("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void w(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        android.util.Log.w("ArtcLog", String.valueOf(p0) + " " + String.valueOf(p1) + " " + String.valueOf(p2));
    }
}
