// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.controller.MonitorController. The engine itself is not here.
// No monitoring service is here: what a page reports is kept by the controller (stage times) and logged.
package com.taobao.pha.core.controller;

public class MonitorController {
    private static final String TAG = "PHAMonitorController";
    private final java.util.Map<Integer, Long> stageTimes = new java.util.concurrent.ConcurrentHashMap<Integer, Long>();

    public static void reportFail(String p0, com.alibaba.fastjson.JSONObject p1, String p2, String p3) { }

    /** Marks the stage (by its number) as reached now. */
    public void reportStageTime(int stage) {
        stageTimes.put(stage, android.os.SystemClock.uptimeMillis());
    }

    /** The times of a reused pre-rendered page: its page start, preload start and preload finish. */
    public void reportPrerenderPerformance(long pageStart, long preloadStart, long preloadFinished, String url) {
        android.util.Log.i(TAG, "prerender of " + url + ": pageStart=" + pageStart + " preloadStart=" + preloadStart + " preloadFinished=" + preloadFinished);
    }
}
