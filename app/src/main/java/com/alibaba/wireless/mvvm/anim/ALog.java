/*
 * Wraps android.util.Log with static methods that pass a tag, a message and an optional throwable
 * at the verbose, debug, info, warn or error level. Most calls go through only when the isDebug
 * flag is set and the message is non-null, so a null message is dropped instead of being handed to
 * Log. Overloads that take a Class use its simple name as the tag.
 */
package com.alibaba.wireless.mvvm.anim;

import android.util.Log;

/**
 * Api for sending log output with level check
 */
public class ALog {

    /**
     * Every logging method except the three-argument String-tag error overload checks this flag.
     * It is private and nothing here reassigns it, so the gated calls always reach Log.
     */
    private static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs even when isDebug is false; only a null message stops the entry.
     */
    public static void e(String tag, String msg, Throwable thr) {
        if (msg != null) {
            Log.e(tag, msg, thr);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.w(tag, msg);
        }
    }

    /**
     * There is no message to check, so only isDebug decides; Log.w writes the throwable's stack
     * trace under the tag.
     */
    public static void w(String tag, Throwable thr) {
        if (isDebug) {
            Log.w(tag, thr);
        }
    }

    public static void w(String tag, String msg, Throwable thr) {
        if (isDebug && msg != null) {
            Log.w(tag, msg, thr);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug && msg != null) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable thr) {
        if (isDebug && msg != null) {
            Log.v(tag, msg, thr);
        }
    }

    /**
     * The tag is the class's simple name, so a class com.x.Foo logs under "Foo".
     */
    public static void i(Class<?> tag, String msg) {
        if (isDebug && msg != null) {
            Log.i(tag.getSimpleName(), msg);
        }
    }

    public static void e(Class<?> tag, String msg) {
        if (isDebug && msg != null) {
            Log.e(tag.getSimpleName(), msg);
        }
    }

    public static void e(Class<?> tag, String msg, Throwable thr) {
        if (isDebug && msg != null) {
            Log.e(tag.getSimpleName(), msg, thr);
        }
    }

    public static void d(Class<?> tag, String msg) {
        if (isDebug && msg != null) {
            Log.d(tag.getSimpleName(), msg);
        }
    }

    public static void w(Class<?> tag, String msg) {
        if (isDebug && msg != null) {
            Log.w(tag.getSimpleName(), msg);
        }
    }

    public static void w(Class<?> tag, String msg, Throwable thr) {
        if (isDebug && msg != null) {
            Log.w(tag.getSimpleName(), msg, thr);
        }
    }

    public static void v(Class<?> tag, String msg) {
        if (isDebug && msg != null) {
            Log.v(tag.getSimpleName(), msg);
        }
    }

    public static void v(Class<?> tag, String msg, Throwable thr) {
        if (isDebug && msg != null) {
            Log.v(tag.getSimpleName(), msg, thr);
        }
    }

    /**
     * Not gated by isDebug; returns the formatted stack trace for the caller to log or store.
     */
    public static String getStackTraceString(Exception e) {
        return Log.getStackTraceString(e);
    }

    public static void i(String tag, String msg, Throwable thr) {
        if (isDebug && msg != null) {
            Log.i(tag, msg, thr);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isDebug && msg != null) {
            Log.d(tag, msg, e);
        }
    }

}
