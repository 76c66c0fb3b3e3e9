// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.RVLogger: writes to
// android.util.Log (and to the RVLogger.Proxy the app registers with RVProxy, when there is one).
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;

public class RVLogger {
    private static final String PREFIX = "AriverKernel:";

    public interface Proxy {
        default void d(String tag, String msg) {}
        default void w(String tag, String msg, Throwable e) {}
        default void e(String tag, String msg, Throwable e) {}
        default void debug(String tag, String msg) {}
    }

    private static Proxy proxy() {
        return RVProxy.peek(Proxy.class);
    }

    public static String makeLogTag(String tag) {
        return tag == null ? PREFIX : tag.startsWith(PREFIX) ? tag : PREFIX + tag;
    }

    public static void d(String msg) { d(PREFIX, msg); }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
        Proxy p = proxy();
        if (p != null) p.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
        Proxy p = proxy();
        if (p != null) p.debug(tag, msg);
    }

    public static void w(String msg) { w(PREFIX, msg, null); }

    public static void w(String tag, String msg) { w(tag, msg, null); }

    public static void w(String tag, String msg, Throwable e) {
        Log.w(String.valueOf(tag), String.valueOf(msg), e);
        Proxy p = proxy();
        if (p != null) p.w(tag, msg, e);
    }

    public static void e(String msg) { e(PREFIX, msg, null); }

    public static void e(String tag, String msg) { e(tag, msg, null); }

    public static void e(String tag, Throwable e) { e(tag, e == null ? null : e.getMessage(), e); }

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) e(tag, (Throwable) msg); else e(tag, String.valueOf(msg), null);
    }

    public static void e(Object tag, String msg) { e(String.valueOf(tag), msg, null); }

    public static void e(Object tag, Throwable e) { e(String.valueOf(tag), e); }

    public static void e(String tag, String msg, Object e) {
        e(tag, e instanceof Throwable ? msg : msg + " " + e, e instanceof Throwable ? (Throwable) e : null);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(String.valueOf(tag), String.valueOf(msg), e);
        Proxy p = proxy();
        if (p != null) p.e(tag, msg, e);
    }

    public static void printPerformanceLog(String tag, String msg) {
        Log.i("AriverPerf:" + tag, String.valueOf(msg));
    }
}
