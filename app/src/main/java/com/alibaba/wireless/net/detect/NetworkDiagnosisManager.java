/*
 * Single entry point for diagnosis. It holds one detector shared by the process, sets up config
 * listening on demand and starts a diagnosis whose events go to a DiagnosisReporter.
 */
package com.alibaba.wireless.net.detect;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.AppLog;

/**
 * entry of the user network diagnosis
 *
 */
public final class NetworkDiagnosisManager {
    public static final AliNetExceptionDetector detector;
    public static final AtomicBoolean configListenerRegistered;

    static {
        detector = new AliNetExceptionDetector();
        configListenerRegistered = new AtomicBoolean(false);
    }

    public static void ensureConfigListener() {
        try {
            // compareAndSet lets only the first caller register, even when calls are concurrent.
            // The flag stays true if registration throws, so it is not retried.
            if (configListenerRegistered.compareAndSet(false, true)) {
                DiagnosisConfig.registerConfigListener();
            }
        } catch (Exception unexpected) {
            AppLog.errorText("AliPrireRexManager", "Failed to registerConfigListener config update listener");
        }
    }

    public static boolean isDiagnosisEnabled() {
        return DiagnosisConfig.isDiagnosisEntranceEnabled();
    }

    /**
     * Does not set up config listening, so a caller that wants live values calls
     * ensureConfigListener first.
     */
    public static void diagnose(@NonNull DiagnosisReporter reporter) {
        detector.startUserDiagnosis(reporter.callback, reporter.getBizHost());
    }
}
