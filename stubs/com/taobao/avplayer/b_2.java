// Stand-in for the class com.taobao.avplayer.b_2 of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class b_2 {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The page source ("from" id) last handed over by the app. */
    public static String a;

    public b_2() {
    }

    /** Logs an error line under the tag. */
    public static void c(java.lang.String tag, java.lang.String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {
    }
}
