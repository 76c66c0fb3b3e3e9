package com.alibaba.wireless.cigsaw.core.common;

import android.util.Log;

/**
 * Log of the split framework. Messages go to the logger that the configuration installs, or to
 * android.util.Log while none is installed.
 */
public final class SplitLog {

    public interface Logger {
        void v(String tag, String format, Object... params);

        void v(String tag, String msg, Throwable tr);

        void d(String tag, String format, Object... params);

        void d(String tag, String msg, Throwable tr);

        void i(String tag, String format, Object... params);

        void i(String tag, String msg, Throwable tr);

        void w(String tag, String format, Object... params);

        void w(String tag, String msg, Throwable tr);

        void e(String tag, String format, Object... params);

        void e(String tag, String msg, Throwable tr);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... params);
    }

    private static volatile Logger logImp;

    private SplitLog() {
    }

    public static void setSplitLogImp(Logger imp) {
        logImp = imp;
    }

    public static Logger getImpl() {
        return logImp;
    }

    private static String format(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }

    public static void i(String tag, String format, Object... params) {
        Logger imp = logImp;
        if (imp != null) {
            imp.i(tag, format, params);
        } else {
            Log.i(tag, format(format, params));
        }
    }

    public static void w(String tag, String format, Object... params) {
        Logger imp = logImp;
        if (imp != null) {
            imp.w(tag, format, params);
        } else {
            Log.w(tag, format(format, params));
        }
    }

    public static void e(String tag, String format, Object... params) {
        Logger imp = logImp;
        if (imp != null) {
            imp.e(tag, format, params);
        } else {
            Log.e(tag, format(format, params));
        }
    }
}
