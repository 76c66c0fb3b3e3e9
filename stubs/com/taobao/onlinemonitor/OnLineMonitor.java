// Stand-in for the outside class OnLineMonitor (com.taobao.onlinemonitor, not served): the members that the app calls, with plain default answers.
package com.taobao.onlinemonitor;

public class OnLineMonitor {
    public OnLineMonitor() {
    }

    public PerformanceInfo performanceInfo;

    public static OnLineMonitor getOnLineStat() {
        return new OnLineMonitor();
    }

    public static void onInstallBundler(Object a0, int a1) {
    }

    public static void start() {
    }

    /** A receiver of the monitor's statistics, as an APM registers it. */
    public interface OnlineStatistics {
    }

    static final java.util.List<OnlineStatistics> sOnlineStatistics = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a receiver of the monitor's statistics; one already added is not added twice. */
    public static void registerOnlineStatistics(OnlineStatistics statistics) {
        if (statistics != null && !sOnlineStatistics.contains(statistics)) {
            sOnlineStatistics.add(statistics);
        }
    }

    public static class ActivityRuntimeInfo {
        public ActivityRuntimeInfo() {
        }

        public String activityName;

        public Object stayTime;
    }

    public static class PerformanceInfo {
        public PerformanceInfo() {
        }

        /** The device's performance score (higher is faster). */
        public int deviceScore;

        public boolean isLowPerformance;
    }
}
