// Stand-in for the class com.garbeto.rtc.common.ReporterUtils of the RTMP push SDK (com.garbeto): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.garbeto.rtc.common;

public class ReporterUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ReporterUtils() {
    }

    public static java.lang.Object getAppMemorySize(android.content.Context p0) {
        return null;
    }

    public static long getProcessCpuTime() {
        Object v = S_VALUES.get("ProcessCpuTime");
        return v instanceof Long ? (Long) v : 0;
    }

    public static long getTotalCpuTime() {
        Object v = S_VALUES.get("TotalCpuTime");
        return v instanceof Long ? (Long) v : 0;
    }
}
