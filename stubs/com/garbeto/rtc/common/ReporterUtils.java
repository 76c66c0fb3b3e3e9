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

    public static java.lang.String getVersionName(android.content.Context p0) {
        return CommonUtils.getAppVersionName(p0);
    }

    public static java.lang.String getNetworkType(android.content.Context p0) {
        return CommonUtils.getNetworkType(p0);
    }

    /** Device memory as "avail/total MB" and the app's heap use in MB. */
    public static java.lang.String getMemoryMessage(android.content.Context p0) {
        android.app.ActivityManager.MemoryInfo info = memoryInfo(p0);
        Runtime rt = Runtime.getRuntime();
        long appUsed = (rt.totalMemory() - rt.freeMemory()) >> 20;
        return "avail:" + (info.availMem >> 20) + "MB,total:" + (info.totalMem >> 20) + "MB,app:" + appUsed + "MB";
    }

    /** Number of processors and the ABI of the device. */
    public static java.lang.String getCpuInfo() {
        return "cores:" + Runtime.getRuntime().availableProcessors() + ",abi:" + android.os.Build.SUPPORTED_ABIS[0];
    }

    /** Used share of the device's memory, in percent. */
    public static int getAllMemoryUsageRatio(android.content.Context p0) {
        android.app.ActivityManager.MemoryInfo info = memoryInfo(p0);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** The app's heap use as a share of its heap limit, in percent. */
    public static int getAppMemoryUsageRatio(android.content.Context p0) {
        Runtime rt = Runtime.getRuntime();
        long max = rt.maxMemory();
        if (max <= 0) {
            return 0;
        }
        return (int) ((rt.totalMemory() - rt.freeMemory()) * 100 / max);
    }

    private static android.app.ActivityManager.MemoryInfo memoryInfo(android.content.Context p0) {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        android.app.ActivityManager am = (android.app.ActivityManager) p0.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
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
