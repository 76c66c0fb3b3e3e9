/*
 * Gives callers a static front for an optional IAppmonitor, so they can report successes,
 * failures, counts and per-download statistics without checking whether a monitor is set. Every
 * commit does nothing until setInstance supplies a monitor. DownloadStat carries the per-download
 * figures that commitStat forwards.
 */
package com.taobao.xdownloader.util;

import com.taobao.xdownloader.inner.IAppmonitor;

public class AppMonitor {
    private static IAppmonitor appmonitor;

    public static void setInstance(IAppmonitor monitor) {
        appmonitor = monitor;
    }

    public static void commitSuccess(String module, String monitorPoint, String arg) {
        // Reading the field once into a local means that a concurrent setInstance(null) between
        // the null check and the call cannot cause a NullPointerException.
        IAppmonitor monitor = appmonitor;
        if (monitor != null) {
            monitor.commitSuccess(module, monitorPoint, arg);
        }
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IAppmonitor monitor = appmonitor;
        if (monitor != null) {
            monitor.commitFail(module, monitorPoint, errorCode, errorMsg);
        }
    }

    public static void commitFail(String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        IAppmonitor monitor = appmonitor;
        if (monitor != null) {
            monitor.commitFail(module, monitorPoint, arg, errorCode, errorMsg);
        }
    }

    public static void commitCount(String module, String monitorPoint, String arg, double value) {
        IAppmonitor monitor = appmonitor;
        if (monitor != null) {
            monitor.commitCount(module, monitorPoint, arg, value);
        }
    }

    public static void commitStat(String module, String monitorPoint, DownloadStat downloadStat) {
        IAppmonitor monitor = appmonitor;
        if (monitor != null) {
            monitor.commitStat(module, monitorPoint, downloadStat);
        }
    }

    /**
     * The caller fills this in after a download ends: flow counts bytes and both speed fields are
     * in kilobytes per second.
     */
    public static class DownloadStat {
        public String url;
        public String host;
        public boolean https;
        public boolean success;
        public String errorMsg;
        public String errorCode;
        public boolean range;
        public String sizeRange;
        public String biz;
        public boolean retry;

        public long flow;
        public long traffic;
        public long connectTime;
        public long downloadTime;
        public long startTime;
        public long totalTime;
        public double speed;
        public double downloadSpeed;

        /**
         * startTime is taken from the wall clock when the object is built, not when the download
         * began.
         */
        public DownloadStat() {
            startTime = System.currentTimeMillis();
        }
    }
}
