// Stand-in for the outside class y_2 (com.alibaba.android.split.core.internal, not served): a helper class of the split-install (dynamic feature) SDK that the app
// calls for string joining, logging (to android.util.Log) and reading a system property.
package com.alibaba.android.split.core.internal;

import android.os.Message;
import android.util.Log;

public class y_2 {
    public y_2() {
    }

    /** The system property's value, or "" when it is not set or cannot be read. */
    public static String a(String key) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return v == null ? "" : (String) v;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /** The parts joined into one string. */
    public static java.lang.String b(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) for (Object p : parts) sb.append(p);
        return sb.toString();
    }

    public static void c(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void c(String tag, Exception e, String message, String detail) {
        Log.e(tag, message + " " + detail, e);
    }

    public static void c(String tag, Throwable e, String message) {
        Log.e(tag, message, e);
    }

    public static void c(String tag, Throwable e, String message, Message msg) {
        Log.e(tag, message + " " + msg, e);
    }

    /** Whether a split is being installed: none is, here. */
    public static boolean e() {
        return false;
    }

    public static void g(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String module, String message) {
        Log.w(tag, module + ": " + message);
    }

    public static void g(String tag, String a1, String a2, long a3, String a4, String a5, long a6, String a7, String a8) {
        Log.w(tag, a1 + " " + a2 + " " + a3 + " " + a4 + " " + a5 + " " + a6 + " " + a7 + " " + a8);
    }
}
