/*
 * Static logging helpers under one fixed tag, plus a process-wide debug flag set through setDebug.
 * Errors always go to both TLog and the Android log. Warnings go only to the Android log, and only
 * while the flag is set. The same flag decides whether printThrowable prints a stack trace and
 * whether throwException rethrows.
 */
package com.taobao.monitor.terminator.logger;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class Logger {

    /**
     * 日志 TAG
     */
    private static final String TAG = "APMGodEyeLogger";

    /**
     * 是否是 DEBUG 模式
     */
    private static boolean isDebug = false;

    /**
     * 小于 INFO级别的Log
     */
    public static void d(String tag, Object... objects) {
        if (Logger.isDebug) {
            String content = format2String(objects);
        }
    }

    /**
     * ERROR
     */
    public static void e(String tag, Object... objects) {
        // Each message is logged as the caller's tag and the joined arguments, e.g. tag "net" with
        // args ("a", 3) gives "net:->a->3" in the Android log.
        String content = format2String(objects);
        TLog.loge(TAG, tag, content);
        Log.e(TAG, tag + ":" + content);
    }

    /**
     * 转为String
     */
    private static String format2String(Object... args) {
        // Each non-null argument is prefixed with "->" and nulls are skipped, so ("a", null, 3)
        // becomes "->a->3". A null array yields "".
        if (args != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Object obj : args) {
                if (obj != null) {
                    stringBuilder.append("->");
                    stringBuilder.append(obj.toString());
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * INFO
     */
    public static void i(String tag, Object... objects) {
        if (Logger.isDebug) {
            String content = format2String(objects);
        }
    }

    public static boolean isDebug() {
        return Logger.isDebug;
    }

    public static void setDebug(boolean isDebug) {
        Logger.isDebug = isDebug;
    }

    public static void printThrowable(Throwable tr) {
        if (Logger.isDebug) {
            tr.printStackTrace();
        }
    }

    public static void throwException(Throwable tr) {
        // The Throwable is wrapped in an unchecked RuntimeException, so callers need no throws
        // clause; outside debug the call does nothing.
        if (Logger.isDebug) {
            throw new RuntimeException(tr);
        }

    }

    public static void w(String tag, Object... objects) {
        if (isDebug) {
            String content = format2String(objects);
            Log.w(TAG, tag + ":" + content);
        }

    }

    private Logger() {

    }

}
