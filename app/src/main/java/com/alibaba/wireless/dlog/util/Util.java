/*
 * Helpers for DLog module names, trace ids and tagged logcat output. Module names are placed under
 * one package prefix. Trace ids join a prefix, the current time in milliseconds and the thread
 * name with its spaces removed.
 */
package com.alibaba.wireless.dlog.util;

import android.util.Log;

public class Util {

    public static final String MODULE_PREFIX = "com.alibaba.wireless.";

    public static final String DEFAULT_MODULE = "default";

    /**
     * "net" and ".net" both give "com.alibaba.wireless.net", and already prefixed names come back
     * unchanged. A null module throws NullPointerException.
     */
    public static String getFormattedModule(String module) {
        if (module.startsWith(MODULE_PREFIX)) {
            return module;
        } else if (module.startsWith(".")) {
            return MODULE_PREFIX + module.substring(1);
        } else {
            return MODULE_PREFIX + module;
        }
    }

    /**
     * Returns the fixed name from getModule() whatever scope is.
     */
    public static String getScopeName(String scope) {
        return getModule();
    }

    @Deprecated
    public static String getModule(StackTraceElement[] stackTraceElements) {
        return getModule();
    }

    @Deprecated
    public static String getModule(String moduleName) {
        return getModule();
    }

    /**
     * Always returns "com.alibaba.wireless.default".
     */
    public static String getModule() {
        String moduleName = DEFAULT_MODULE;

        moduleName = MODULE_PREFIX + moduleName;

        return moduleName;
    }


    /**
     * For example, prefix "net" on a thread named "main thread" gives "net_<millis>_mainthread".
     * Two calls in the same millisecond on one thread give equal ids.
     */
    public static String generateLogTrace(String prefix) {
        return prefix + "_" + System.currentTimeMillis() + "_" + Thread.currentThread().getName().replaceAll(" ",
            "");
    }

    /**
     * Same shape as generateLogTrace, but each call adds one time-and-thread segment to an
     * existing trace.
     */
    public static String extendLogTrace(String originLogTrace) {
        String thread = Thread.currentThread().getName();
        return originLogTrace + "_" + System.currentTimeMillis() + "_" + thread.replaceAll(" ",
            "");
    }


    public static void d(String message) {
        Log.d(ConstantValue.DLOG_TAG, message);
    }

    public static void e(String message) {
        Log.e(ConstantValue.DLOG_TAG, message);
    }
}
