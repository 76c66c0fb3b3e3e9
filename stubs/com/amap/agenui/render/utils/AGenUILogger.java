// Stand-in for the AGenUI (A2UI renderer) SDK class AGenUILogger: the SDK's log, over android.util.Log.
package com.amap.agenui.render.utils;

import android.util.Log;

public final class AGenUILogger {
    private static volatile boolean enabled = true;
    private AGenUILogger() {}
    public static boolean isLoggingEnabled() { return enabled; }
    public static void setLoggingEnabled(boolean e) { enabled = e; }
    public static void d(String tag, String msg) { if (enabled) Log.d(tag, msg); }
    public static void i(String tag, String msg) { if (enabled) Log.i(tag, msg); }
    public static void w(String tag, String msg) { if (enabled) Log.w(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
