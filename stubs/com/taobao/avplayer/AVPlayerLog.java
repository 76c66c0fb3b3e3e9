// Stand-in for the class com.taobao.avplayer.AVPlayerLog of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.avplayer;

public class AVPlayerLog {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AVPlayerLog() {
    }

    public static void e(java.lang.String p0, java.lang.Exception p1) {
        android.util.Log.e("AVPlayerLog", String.valueOf(p0) + " " + String.valueOf(p1), p1);
    }
}
