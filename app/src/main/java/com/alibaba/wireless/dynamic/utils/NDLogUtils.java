package com.alibaba.wireless.dynamic.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Logging of the dynamic rendering engine, under the tag "NDynamic" unless one is given. */
public final class NDLogUtils {

    private static final String TAG = "NDynamic";

    private NDLogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** The throwable's stack trace as text, "" for null. */
    public static String getStackTrace(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
