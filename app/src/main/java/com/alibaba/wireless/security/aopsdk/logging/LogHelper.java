/*
 * Thin static logging helpers: two forward to android.util.Log.e and hand back its int result
 * through passThrough, and one returns zero without logging.
 */
package com.alibaba.wireless.security.aopsdk.logging;

import android.util.Log;

import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class LogHelper {

    // Only touches the config field; nothing is logged.
    public static int returnZero(String tag, String message) {
        String value = ConfigManager.configValue;
        return 0;
    }

    public static int logError(String tag, String message) {
        return passThrough(Log.e(tag, message));
    }

    public static int logErrorWithThrowable(String tag, String message, Throwable throwable) {
        return passThrough(Log.e(tag, message, throwable));
    }

    /**
     * Returns its argument unchanged, so callers get the result of Log.e as is.
     */
    private static int passThrough(int result) {
        return result;
    }
}
