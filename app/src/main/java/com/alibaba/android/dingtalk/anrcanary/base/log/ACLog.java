/*
 * Routes log messages at four levels to a primary logger and an optional tracer. Each static
 * method turns a null message into an empty string, sends it to the logger set by setLogger or,
 * when none is set, to one lazily created DefaultLogger, and then passes the same level and
 * message to the tracer if one is set. The t and d methods only emit when ACUtils.isTest() or
 * ACUtils.isDebug() returns true. The i, w and e methods have no such check. setLogger and
 * setTracer can be called at any point and take effect from the next log call.
 */
package com.alibaba.android.dingtalk.anrcanary.base.log;

import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;

/**
 * 日志类
 *
 */
public class ACLog {
    /**
     * Logger installed by setLogger; while it is null, getLogger falls back to the shared default
     * instance.
     */
    private static Logger sLogger;

    /**
     * Optional second sink that receives every message after the primary logger has handled it.
     */
    private static Logger sTracer;
    /**
     * Volatile so that the double-checked lock in getDefaultLogger never hands out a partly
     * constructed instance.
     */
    private static volatile Logger sDefaultLogger;

    /**
     * Contract for both sinks; the static methods always pass a non-null message.
     */
    public interface Logger {
        enum LogLevel {
            Debug,
            Info,
            Warning,
            Error
        }

        void log(LogLevel level, String msg);

        void log(LogLevel level, String msg, Throwable e);
    }

    public static void setLogger(Logger logger) {
        sLogger = logger;
    }

    public static void setTracer(Logger logger) {
        sTracer = logger;
    }

    /**
     * 测试日志
     *
     * @param msg 日志信息
     */
    public static void t(String msg) {
        // Test-only messages are emitted at Error level, not Debug.
        if (ACUtils.isTest()) {
            if (msg == null) {
                msg = "";
            }

            getLogger().log(Logger.LogLevel.Error, msg);
            if (sTracer != null) {
                sTracer.log(Logger.LogLevel.Error, msg);
            }
        }
    }

    public static void t(String msg, Throwable throwable) {
        if (ACUtils.isTest()) {
            if (msg == null) {
                msg = "";
            }
            getLogger().log(Logger.LogLevel.Error, msg, throwable);
            if (sTracer != null) {
                sTracer.log(Logger.LogLevel.Error, msg, throwable);
            }
        }
    }

    /**
     * 调试日志
     *
     * @param msg 调试信息
     */
    public static void d(String msg) {
        if (ACUtils.isDebug()) {
            if (msg == null) {
                msg = "";
            }
            getLogger().log(Logger.LogLevel.Debug, msg);
            if (sTracer != null) {
                sTracer.log(Logger.LogLevel.Debug, msg);
            }
        }
    }

    public static void i(String msg) {
        if (msg == null) {
            msg = "";
        }
        getLogger().log(Logger.LogLevel.Info, msg);
        if (sTracer != null) {
            sTracer.log(Logger.LogLevel.Info, msg);
        }
    }

    /**
     * 警告日志
     *
     * @param msg 警告信息
     */
    public static void w(String msg) {
        if (msg == null) {
            msg = "";
        }
        getLogger().log(Logger.LogLevel.Warning, msg);
        if (sTracer != null) {
            sTracer.log(Logger.LogLevel.Warning, msg);
        }
    }

    public static void w(String msg, Throwable throwable) {
        if (msg == null) {
            msg = "";
        }
        getLogger().log(Logger.LogLevel.Warning, msg, throwable);
        if (sTracer != null) {
            sTracer.log(Logger.LogLevel.Warning, msg, throwable);
        }
    }

    /**
     * 错误日志
     *
     * @param msg 错误信息
     */
    public static void e(String msg) {
        if (msg == null) {
            msg = "";
        }
        getLogger().log(Logger.LogLevel.Error, msg);
        if (sTracer != null) {
            sTracer.log(Logger.LogLevel.Error, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (msg == null) {
            msg = "";
        }
        getLogger().log(Logger.LogLevel.Error, msg, throwable);
        if (sTracer != null) {
            sTracer.log(Logger.LogLevel.Error, msg, throwable);
        }
    }

    private static Logger getLogger() {
        // A logger set later replaces the default for all calls that follow; setting it back to
        // null returns to the same default instance.
        return sLogger == null ? getDefaultLogger() : sLogger;
    }

    private static Logger getDefaultLogger() {
        // The lock is only taken on the first call; later calls read the volatile field without
        // locking.
        if (sDefaultLogger == null) {
            synchronized (ACLog.class) {
                if (sDefaultLogger == null) {
                    sDefaultLogger = new DefaultLogger();
                }
            }
        }

        return sDefaultLogger;
    }
}
