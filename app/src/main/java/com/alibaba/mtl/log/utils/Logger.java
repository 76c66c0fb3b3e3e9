/*
 * Gates Android logcat output behind two static flags and builds tags by joining a configurable
 * prefix with the caller's tag. Debug and info messages print only when the debug flag is set, and
 * they join their varargs into one line that starts with the process id. Warnings print when
 * either the debug flag or the dev flag is set. The flags and the prefix are static fields shared
 * by every caller, so one setter call changes the output for the whole process.
 */
package com.alibaba.mtl.log.utils;

import android.util.Log;

public class Logger {
    private static String s_log_prefix = "AppMonitor:";

    /**
     * The dev flag only widens warning output; d and i ignore it.
     */
    private static boolean s_is_dev = false;

    public static final int LOG_TYPE_DEBUG = 1;

    public static final int LOG_TYPE_DEV = 2;

    private static final int LOG_LEVEL_V = 1;

    private static final int LOG_LEVEL_D = 2;

    private static final int LOG_LEVEL_I = 3;

    private static final int LOG_LEVEL_W = 4;

    private static final int LOG_LEVEL_E = 5;

    public static boolean isDev() {
        return Logger.s_is_dev;
    }

    public static void setDev(boolean isDev) {
        Logger.s_is_dev = isDev;
    }

    public static void setLogPrefix(String pLogPrefix) {
        Logger.s_log_prefix = pLogPrefix;
    }

    private static boolean s_is_debug = false;

    public static boolean isDebug() {
        return Logger.s_is_debug;
    }

    public static void setDebug(boolean isDebug) {
        Logger.s_is_debug = isDebug;
    }

    /**
     * log debug.
     * 
     * @param TAG
     *            The custom TAG
     * @param contents
     *            Any other contents
     */
    public static void d(String TAG, Object... contents) {
        // Only the debug flag gates this, so the dev flag alone produces no debug output.
        if (Logger.s_is_debug) {
            String tag = Logger.s_log_prefix + TAG;
            StringBuilder builder = new StringBuilder();
            builder.append("pid:").append(android.os.Process.myPid()).append(" ");
            if (null != contents) {
                for (int i = 0; i < contents.length; i++) {
                    // Null entries are skipped entirely, leaving no empty slot and no extra comma.
                    if (contents[i] != null) {
                        String temp = contents[i].toString();
                        // A piece ending in a colon, with or without one trailing space, is
                        // treated as a label and gets no comma. So ("count:", 3, "x") logs as
                        // "pid:<pid> count:3,x,", with a comma after the last value too.
                        if (temp.endsWith(":") || temp.endsWith(": ")) {
                            builder.append(temp);
                        } else {
                            builder.append(temp).append(",");
                        }

                    }
                }
            }
            Log.d(tag, builder.toString());
        }
    }

    /**
     * log warring.
     * 
     * @param tag
     *            The custom TAG
     * @param msg
     *            The message ,it is an Object
     * @param e
     *            The throwable to log
     */
    public static void w(String tag, Object msg, Throwable e) {
        if (isDebug() || isDev()) {
            // Here the prefix goes after the caller's tag, the reverse of d and i. The message is
            // turned into text by string concatenation, so a null msg prints as "null".
            android.util.Log.w(tag + Logger.s_log_prefix, "" + msg, e);
        }
    }

    /**
     * log warring.
     * 
     * @param tag
     *            The custom TAG
     * @param msg
     *            The message ,it is an Object
     */
    public static void w(String tag, Object msg) {
        if (isDebug() || isDev()) {
            android.util.Log.w(tag + Logger.s_log_prefix, "" + msg);
        }
    }

    public static void i(String TAG, String... contents) {
        if (Logger.s_is_debug) {
            String tag = Logger.s_log_prefix + TAG;
            StringBuilder builder = new StringBuilder();
            builder.append("pid:").append(android.os.Process.myPid()).append(" ");
            if (null != contents) {
                for (int i = 0; i < contents.length; i++) {
                    if (contents[i] != null) {
                        String temp = contents[i];
                        if (temp.endsWith(":") || temp.endsWith(": ")) {
                            builder.append(temp);
                        } else {
                            builder.append(temp).append(",");
                        }

                    }
                }
            }
            Log.i(tag, builder.toString());
        }
    }

}
