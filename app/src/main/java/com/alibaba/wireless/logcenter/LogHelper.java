package com.alibaba.wireless.logcenter;

import java.util.HashSet;

public class LogHelper {
    private static final String TAG = "LogHelper";

    private static LogHelper mInstance = null;

    /**
     * Static, so it is shared by every caller. It is created on the first add, and destroy sets it
     * to null so the next add starts a new set.
     */
    private static HashSet<LogCallback> mLogCallbacks = null;

    public static LogHelper create() {
        if (mInstance == null)
            mInstance = new LogHelper();

        return mInstance;
    }

    private LogHelper() {

    }

    public void destroy() {
        if (mLogCallbacks == null)
            return;
        synchronized (mLogCallbacks) {
            mLogCallbacks.clear();
            mLogCallbacks = null;
        }
    }

    public void addLogListener(LogCallback ll) {
        if (mLogCallbacks == null)
            mLogCallbacks = new HashSet<LogCallback>();

        synchronized (mLogCallbacks) {
            // Adding the same callback twice has no effect, because it is a set.
            mLogCallbacks.add(ll);
        }
    }

    public void removeLogListener(LogCallback ll) {
        if (mLogCallbacks == null)
            return;

        synchronized (mLogCallbacks) {
            mLogCallbacks.remove(ll);
        }
    }

    public interface LogCallback {
        public String onLog();
    }

    /**
     * Joins every callback's output in HashSet order, which is not defined. Returns an empty
     * string when none are registered.
     */
    public String getCurrentLogs() {
        String logs = "";
        if (mLogCallbacks != null) {
            synchronized (mLogCallbacks) {
                for (LogCallback cb : mLogCallbacks) {
                    logs += cb.onLog();
                }
            }
        }

        return logs;
    }
}
