// Stand-in for the class com.youku.laifeng.capture.log.CaptureLog of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.log;

public class CaptureLog {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public CaptureLog() {
    }

    public static void d(java.lang.String p0) {
        android.util.Log.d("CaptureLog", String.valueOf(p0));
    }

    public static void d(java.lang.String p0, java.lang.String p1) {
        android.util.Log.d("CaptureLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
        android.util.Log.e("CaptureLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void w(java.lang.String p0) {
        android.util.Log.w("CaptureLog", String.valueOf(p0));
    }
}
