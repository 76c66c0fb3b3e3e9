/*
 * Writes diagnosis messages to Android logcat under the tag "Diagnosis". The two-argument log
 * passes a null throwable to the three-argument one, which prints only the Warning and Error
 * levels.
 */
package com.alibaba.android.dingtalk.diagnosis.log;

import android.util.Log;

/**
 * Logcat logger
 *
 */
public final class LogcatLogger implements DiagnosisLog.Logger {
    @Override
    public void log(LogLevel level, String message) {
        log(level, message, null);
    }

    @Override
    public void log(LogLevel level, String message, Throwable ex) {
        switch (level) {
            case Warning:
                if (ex == null) {
                    Log.w("Diagnosis", message);
                } else {
                    Log.w("Diagnosis", message, ex);
                }
                break;
            case Error:
                if (ex == null) {
                    Log.e("Diagnosis", message);
                } else {
                    Log.e("Diagnosis", message, ex);
                }
                break;
            // Debug and Info land here and produce no output, so messages sent through
            // DiagnosisLog.i are dropped by this logger.
            default:
                break;
        }
    }
}
