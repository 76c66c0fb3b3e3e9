/*
 * Holds one process-wide monitoring environment in static fields: init stores the application
 * context and an implementation, and get returns that implementation. Any call to get before init
 * throws. Subclasses supply settings such as paths and thresholds, and log upload and zipping.
 */
package com.alibaba.android.blockcanary;

import android.content.Context;

import java.io.File;

public abstract class MonitorEnv {
    private static MonitorEnv sInstance = null;
    private static Context sAppContext;

    public static void init(final Context appContext, MonitorEnv env) {
        MonitorEnv.sAppContext = appContext;
        sInstance = env;
    }

    public static MonitorEnv get() {
        if (sInstance == null) {
            // Also thrown after init was given a null env.
            throw new RuntimeException("MonitorEnv not init");
        }
        return sInstance;
    }

    /**
     * Returns the static context from init, so every instance returns the same one.
     */
    public Context getContext() {
        return sAppContext;
    }

    public abstract String getUid();

    public abstract boolean isNeedDisplay();

    public abstract String getLogPath();

    public abstract String getQualifier();

    public abstract int getConfigDuration();

    public abstract int getConfigBlockThreshold();

    public abstract String getNetworkType();

    public abstract void uploadLogFile(File logFile);

    public abstract boolean zipLogFile(File[] sources, File dest);
}
