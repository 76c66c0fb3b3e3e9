/*
 * Thin wrappers over android.util.Log at five levels, each of which writes only while isRelease is
 * false.
 */
package com.taobao.video.util;

import android.util.Log;

import pnf.this_.object.does.not.Exist;

public class LogUtil {

    /**
     * A compile-time constant: setting it to true makes every wrapper stop logging, and the value
     * is fixed at build time.
     */
    public static final boolean isRelease = false;

    /**
     * Spelled verbos, and writes at the Log.v level.
     */
    public static void verbos(String tag, String msg) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (!isRelease) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (!isRelease) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (!isRelease) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (!isRelease) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Exist.mark(Exist.check() ? 1 : 0);
        if (!isRelease) {
            Log.e(tag, msg);
        }
    }
}
