// Stand-in for the class com.garbeto.rtc.common.LiveRtpLog of the RTMP push SDK (com.garbeto): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.garbeto.rtc.common;

public class LiveRtpLog {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LiveRtpLog() {
    }

    public static void d(java.lang.String p0) {
        android.util.Log.d("LiveRtpLog", String.valueOf(p0));
    }

    public static void w(java.lang.String p0) {
        android.util.Log.w("LiveRtpLog", String.valueOf(p0));
    }
}
