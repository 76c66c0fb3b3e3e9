// Stand-in for the Tixel SDK logging class com.taobao.tixel.logging.Log: the SDK's log calls, handed on to
// android.util.Log. The f* forms take a format and its arguments (String.format).
package com.taobao.tixel.logging;

public class Log {
    private static volatile Object logger;

    public Log() {}

    /** The SDK lets the host install its own logger; it is kept, and lines still go to android.util.Log. */
    public static void setLogger(Object l) { logger = l; }

    private static String tag(Object t) { return String.valueOf(t); }

    private static String msg(Object m) { return String.valueOf(m); }

    private static String fmt(Object format, Object... args) {
        try {
            return String.format(String.valueOf(format), args);
        } catch (java.util.IllegalFormatException e) {
            return format + " " + java.util.Arrays.toString(args);
        }
    }

    private static String withThrowable(Object m, Object t) {
        if (t instanceof Throwable) {
            return m + "\n" + android.util.Log.getStackTraceString((Throwable) t);
        }
        return m + " " + t;
    }

    public static void v(Object t, Object m) { android.util.Log.v(tag(t), msg(m)); }
    public static void d(Object t, Object m) { android.util.Log.d(tag(t), msg(m)); }
    public static void d(Object t, Object m, Object e) { android.util.Log.d(tag(t), withThrowable(m, e)); }
    public static void i(Object t, Object m) { android.util.Log.i(tag(t), msg(m)); }
    public static void w(Object t, Object m) { android.util.Log.w(tag(t), msg(m)); }
    public static void w(Object t, Object m, Object e) { android.util.Log.w(tag(t), withThrowable(m, e)); }
    public static void e(Object t, Object m) { android.util.Log.e(tag(t), msg(m)); }
    public static void e(Object t, Object m, Object e) { android.util.Log.e(tag(t), withThrowable(m, e)); }

    public static void fv(Object t, Object format, Object... args) { android.util.Log.v(tag(t), fmt(format, args)); }
    public static void fd(Object t, Object format, Object... args) { android.util.Log.d(tag(t), fmt(format, args)); }
    public static void fi(Object t, Object format, Object... args) { android.util.Log.i(tag(t), fmt(format, args)); }
    public static void fw(Object t, Object format, Object... args) { android.util.Log.w(tag(t), fmt(format, args)); }
    public static void fe(Object t, Object format, Object... args) { android.util.Log.e(tag(t), fmt(format, args)); }
}
