package com.alipay.mobile.common.logging.api;

// Stand-in for the payment SDK class com.alipay.mobile.common.logging.api.LoggerFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class LoggerFactory {
    /** Takes the app's monitor records; there is no log server here, so each record is only written to the device log. */
    public static class MonitorLogger {
        public void reportTrackLog(Object commonFields, Object eventFields, Object record) {
            android.util.Log.d("MonitorLogger", "track log: " + record);
        }
    }
    private static final MonitorLogger MONITOR_LOGGER = new MonitorLogger();
    public static MonitorLogger getMonitorLogger() { return MONITOR_LOGGER; }
    /** Takes the app's behaviour records; each goes to the device log. */
    public static class BehavorLogger {
        public void customContent(String tag, String content) {
            android.util.Log.d(tag, String.valueOf(content));
        }
    }
    private static final BehavorLogger BEHAVOR_LOGGER = new BehavorLogger();
    public static BehavorLogger getBehavorLogger() { return BEHAVOR_LOGGER; }
    /** The logging context: the current user id that records carry. */
    public static class LogContext {
        private volatile String userId;
        public void setUserId(String userId) { this.userId = userId; }
        public String getUserId() { return userId; }
    }
    private static final LogContext LOG_CONTEXT = new LogContext();
    public static LogContext getLogContext() { return LOG_CONTEXT; }
    /** Takes the app's trace lines; each goes to the device log. */
    public static class TraceLogger {
        public void debug(String tag, String msg) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }
    private static final TraceLogger TRACE_LOGGER = new TraceLogger();
    public static TraceLogger getTraceLogger() { return TRACE_LOGGER; }
}
