package com.alibaba.wireless.home.utils;

import logging.AppLogger;

/**
 * Log of the home services, written through the app's logger.
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        AppLogger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppLogger.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLogger.e(tag, msg);
    }
}
