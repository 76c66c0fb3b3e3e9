/*
 * Keeps a process-wide set of LogCallback objects whose onLog text can be gathered on demand, and
 * LogCenter snapshots it through getCurrentLogs. The set is static and guarded by sLock. It is
 * created on the first add and discarded by destroy, after which a later add starts a new one.
 */
package com.alibaba.wireless.logcenter;

import java.util.HashSet;

public class LogHelper {
    private static final String TAG = "LogHelper";

    private static LogHelper mInstance = null;

    /**
     * Static, so every LogHelper shares it; adding a callback already present has no effect.
     */
    private static HashSet<LogCallback> mLogCallbacks = null;

    private static final Object sLock = new Object();

    public static LogHelper create() {
        if (mInstance == null)
            mInstance = new LogHelper();

        return mInstance;
    }

    private LogHelper() {

    }

    public void destroy() {
        synchronized (sLock) {
            if (mLogCallbacks == null)
                return;
            mLogCallbacks.clear();
            mLogCallbacks = null;
        }
    }

    public void addLogListener(LogCallback ll) {
        synchronized (sLock) {
            if (mLogCallbacks == null)
                mLogCallbacks = new HashSet<LogCallback>();
            mLogCallbacks.add(ll);
        }
    }

    public void removeLogListener(LogCallback ll) {
        synchronized (sLock) {
            if (mLogCallbacks == null)
                return;
            mLogCallbacks.remove(ll);
        }
    }

    public interface LogCallback {
        public String onLog();
    }

    public String getCurrentLogs() {
        String logs = "";
        synchronized (sLock) {
            if (mLogCallbacks != null) {
                // Iteration order is the unspecified HashSet order, and onLog must not add or
                // remove listeners while the set is being iterated.
                for (LogCallback cb : mLogCallbacks) {
                    logs += cb.onLog();
                }
            }
        }

        return logs;
    }
}
