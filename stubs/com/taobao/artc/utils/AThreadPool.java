// Stand-in for the class com.taobao.artc.utils.AThreadPool of the ARTC real-time call SDK (com.taobao.artc): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.artc.utils;

public class AThreadPool {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public AThreadPool() {
    }

    public static void execute(java.lang.Runnable p0, long p1) {
    }

    public static void executeEvt(java.lang.Runnable p0) {
    }

    public static java.lang.Object executeSig(java.lang.Runnable p0) {
        return null;
    }

    public static java.util.concurrent.ScheduledThreadPoolExecutor getEventExecutor() {
        Object v = S_VALUES.get("EventExecutor");
        return v instanceof java.util.concurrent.ScheduledThreadPoolExecutor ? (java.util.concurrent.ScheduledThreadPoolExecutor) v : null;
    }

    public static void shutdown() {
    }

    public static void shutdownNow() {
    }
}
