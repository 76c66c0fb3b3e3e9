// Stand-in for the class com.taobao.taolive.sdk.utils.LiveMiniPlayMonitor of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// No engine or server is here: nothing connects; values set are kept.
package com.taobao.taolive.sdk.utils;

public class LiveMiniPlayMonitor {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public LiveMiniPlayMonitor() {
    }

    public static void tracePerformanceEnd(java.lang.String p0) {
    }

    public static void tracePerformanceStart(java.lang.String p0) {
    }

    public static void trackPlayerEventError(java.lang.String p0, java.lang.Object p1) {
    }

    public static void trackPlayerIsVisible(java.lang.String p0, java.lang.Object p1) {
    }

    public static void trackPlayerLoadUrl(java.lang.String p0, java.lang.Object p1) {
    }

    public static void trackPlayerPause(java.lang.String p0, java.lang.Object p1) {
    }

    public static void trackPlayerRelease(java.lang.String p0, java.lang.Object p1) {
    }

    public static void trackPlayerStart(java.lang.String p0, java.lang.Object p1) {
    }
}
