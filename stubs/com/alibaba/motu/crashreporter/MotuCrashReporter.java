// Stand-in for the motu crash-reporter SDK class MotuCrashReporter: once enabled it catches
// uncaught exceptions, asks the crash-caught listeners for extra fields, writes the crash and
// those fields to the log, and hands the exception on to the handler that was there before.
// There is no server here.
package com.alibaba.motu.crashreporter;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    // Runs work off the calling thread, each job on a thread of its own.
    public static final class AsyncTaskThread {
        public void start(Runnable runnable) {
            new Thread(runnable, TAG).start();
        }
    }

    public final AsyncTaskThread asyncTaskThread = new AsyncTaskThread();
    private final CopyOnWriteArrayList<IUTCrashCaughtListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, String> header = new LinkedHashMap<>();
    private volatile ReporterConfigure configure = new ReporterConfigure();
    private volatile boolean enabled;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void enable(Context context, String appId, String appKey, String appVersion, String channel,
            String userNick, ReporterConfigure config) {
        if (config != null) {
            configure = config;
        }
        header.put("appId", appId);
        header.put("appKey", appKey);
        header.put("appVersion", appVersion);
        header.put("channel", channel);
        if (userNick != null) {
            header.put("userNick", userNick);
        }
        if (enabled) {
            return;
        }
        enabled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            report(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    private void report(Thread thread, Throwable throwable) {
        Map<String, Object> fields = new LinkedHashMap<>();
        synchronized (this) {
            fields.putAll(header);
        }
        for (IUTCrashCaughtListener listener : listeners) {
            try {
                Map extra = listener.onCrashCaught(thread, throwable);
                if (extra != null) {
                    for (Object key : extra.keySet()) {
                        fields.put(String.valueOf(key), extra.get(key));
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "crash listener failed", e);
            }
        }
        Log.e(TAG, "crash in " + thread.getName() + " " + fields, throwable);
    }

    public ReporterConfigure getConfigure() {
        return configure;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public synchronized void addNativeHeaderInfo(String key, String value) {
        header.put(key, value);
    }

    public synchronized void setAppVersion(String value) {
        header.put("appVersion", value);
    }

    public synchronized void setTTid(String value) {
        header.put("channel", value);
    }

    public synchronized void setUserNick(String value) {
        header.put("userNick", value);
    }

    // Lifecycle records are not kept here; the crash record carries what was set above.
    public void registerLifeCallbacks(Application application) {
    }
}
