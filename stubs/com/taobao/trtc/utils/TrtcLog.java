// Stand-in for the class com.taobao.trtc.utils.TrtcLog of the TRTC real-time call SDK (com.taobao.trtc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.trtc.utils;

public class TrtcLog {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public TrtcLog() {
    }

    public static void i(java.lang.String p0, java.lang.String p1) {
        android.util.Log.i("TrtcLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }
}
