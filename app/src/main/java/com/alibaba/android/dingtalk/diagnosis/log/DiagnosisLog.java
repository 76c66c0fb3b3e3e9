/*
 * Holds one process-wide Logger that callers can replace with setLogger. getInstance lazily
 * creates a LogcatLogger using double-checked locking on the volatile field, and i forwards a
 * message at Info level.
 */
package com.alibaba.android.dingtalk.diagnosis.log;

/**
 * Diagnosis log
 *
 */
public final class DiagnosisLog {
    public static volatile Logger instance;

    public interface Logger {
        enum LogLevel {
            Debug, Info, Warning, Error
        }

        void log(LogLevel level, String message);

        void log(LogLevel level, String message, Throwable ex);
    }

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (DiagnosisLog.class) {
                if (instance == null) {
                    instance = new LogcatLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Passing null clears the logger, so the next getInstance call builds a fresh LogcatLogger.
     */
    public static void setLogger(Logger logger) {
        instance = logger;
    }

    public static void i(String message) {
        getInstance().log(Logger.LogLevel.Info, message);
    }
}
