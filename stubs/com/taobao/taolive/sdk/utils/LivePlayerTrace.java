// Stand-in for the class com.taobao.taolive.sdk.utils.LivePlayerTrace of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No player engine is here: nothing is decoded or shown; values set are kept.
package com.taobao.taolive.sdk.utils;

public class LivePlayerTrace {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LivePlayerTrace() {
    }

    public static void traceMroPlayerEnd(java.util.HashMap p0, java.lang.String p1, long p2, long p3) {
    }

    public static void traceMroPlayerStart(java.util.HashMap p0, java.lang.String p1) {
    }

    public static void tracePlayerEnd(java.util.HashMap p0, java.lang.String p1, long p2, long p3) {
    }

    public static void tracePlayerStart(java.util.HashMap p0, java.lang.String p1) {
    }
}
