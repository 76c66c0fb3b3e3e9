/*
 * Static logging facade that sends each message to TLog under a fixed module name and, for most
 * tag-and-message overloads, first to an optional ILogAdapter set at runtime. The Class-tagged
 * overloads and the e, w and v overloads taking a Throwable go to TLog only, with Class overloads
 * using the class's simple name as the tag. The adapter lives in one shared static field that
 * every forwarding method reads once into a local before use.
 */
package com.alibaba.wireless.core.util;

import com.taobao.tao.log.TLog;

@Deprecated
public class Log {
    /**
     * Passed as TLog's first argument by every method except the three-string a overload.
     */
    private static final String LOG_MODULE = "com.alibaba.wireless.default";
    public static boolean isTLog = true;
    /**
     * Null means no adapter, so only TLog receives messages.
     */
    private static ILogAdapter mLogAdapter = null;

    @Deprecated
    public static void setUseTLog(boolean isTLog) {
        Log.isTLog = isTLog;
    }

    /**
     * Applies to all later calls; passing null turns adapter forwarding off again.
     */
    public static void setLogAdapter(ILogAdapter adapter) {
        mLogAdapter = adapter;
    }

    /**
     * Priority constant; matches Log.d.
     */
    public static final int DEBUG = 3;

    /**
     * Priority constant; matches Log.i.
     */
    public static final int INFO = 4;

    /**
     * Priority constant; matches Log.w.
     */
    public static final int WARN = 5;

    /**
     * Priority constant; matches Log.e.
     */
    public static final int ERROR = 6;

    /**
     * Priority constant; matches Log.a.
     */
    public static final int ASSERT = 7;

    /**
     * Priority constant; matches Log.v.
     */
    public static final int VERBOSE = 2;

    public static void i(String tag, String msg) {
        // Copying the field to a local means a concurrent setLogAdapter(null) cannot clear it
        // between the null check and the call.
        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            logAdapter.i(tag, msg);
        }
        TLog.logi(LOG_MODULE, tag, msg);
    }

    public static void e(String tag, String msg) {

        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            logAdapter.e(tag, msg);
        }
        TLog.loge(LOG_MODULE, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        TLog.loge(LOG_MODULE, tag, msg, tr);
    }

    public static void a(String tag, String message) {
        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            logAdapter.a(tag, message);
        }
        // TLog has no assert level here, so a-level messages are written to TLog as warnings.
        TLog.logw(LOG_MODULE, tag, message);
    }

    public static void a(String tag, String message, String extraTag) {
        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            logAdapter.a(tag, message, extraTag);
        }
        // No module constant is passed, so tag, message and extraTag fill TLog's three string
        // arguments in that order.
        TLog.logw(tag, message, extraTag);
    }

    public static void a(String tag, String msg, Throwable tr) {
        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            // The adapter gets one combined string instead of the Throwable; it is null when tr is
            // null or has an empty message.
            logAdapter.a(tag, getExceptionMsg(msg, tr));
        }
        TLog.logw(LOG_MODULE, tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            logAdapter.d(tag, msg);
        }
        TLog.logd(LOG_MODULE, tag, msg);
    }

    public static void w(String tag, String msg) {
        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            logAdapter.w(tag, msg);
        }
        TLog.logw(LOG_MODULE, tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        // An empty string stands in for the message so the four-argument logw can carry the
        // Throwable.
        TLog.logw(LOG_MODULE, tag, "", tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        TLog.logw(LOG_MODULE, tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        ILogAdapter logAdapter = mLogAdapter;
        if (logAdapter != null) {
            logAdapter.v(tag, msg);
        }
        TLog.logv(LOG_MODULE, tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        // The trace is flattened into the message after a colon rather than passed as a Throwable.
        TLog.logv(LOG_MODULE, tag, msg + ":" + getStackTraceString(tr));
    }

    public static void i(Class<?> clazz, String msg) {
        TLog.logi(LOG_MODULE, clazz.getSimpleName(), msg);
    }

    public static void e(Class<?> clazz, String msg) {
        TLog.loge(LOG_MODULE, clazz.getSimpleName(), msg);
    }

    public static void e(Class<?> clazz, String msg, Throwable tr) {
        TLog.loge(LOG_MODULE, clazz.getSimpleName(), msg, tr);
    }

    public static void d(Class<?> clazz, String msg) {
        TLog.logd(LOG_MODULE, clazz.getSimpleName(), msg);
    }

    public static void w(Class<?> clazz, String msg) {
        TLog.logw(LOG_MODULE, clazz.getSimpleName(), msg);
    }

    public static void w(Class<?> clazz, String msg, Throwable tr) {
        TLog.logw(LOG_MODULE, clazz.getSimpleName(), msg, tr);
    }

    public static void v(Class<?> clazz, String msg) {
        TLog.logv(LOG_MODULE, clazz.getSimpleName(), msg);
    }

    public static void v(Class<?> clazz, String msg, Throwable tr) {
        // Unlike the tag overload, no separator is put between the message and the trace.
        TLog.logv(LOG_MODULE, clazz.getSimpleName(), msg + getStackTraceString(tr));
    }

    public static String getStackTraceString(Throwable tr) {
        // Android returns an empty string for a null Throwable.
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * For msg "load failed" and an IOException with message "timeout", the result is a tab, "load
     * failed", a tab, "java.io.IOException  timeout", CRLF, then one tab-and-"at" line per stack
     * frame.
     */
    private static String getExceptionMsg(String msg, Throwable t) {
        if (t == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("\t");
        String eMessage = t.getMessage();
        String clz = t.getClass().getName();
        sb.append(msg + "\t");
        sb.append(clz);
        sb.append("  ");
        sb.append(eMessage);
        sb.append("\r\n");
        StackTraceElement[] elements = t.getStackTrace();
        // The header is already built, but a null or empty exception message still makes the whole
        // result null.
        if (eMessage == null || eMessage.length() == 0) {
            return null;
        }
        for (int i = 0; i < elements.length; i++) {
            sb.append("\tat  ");
            sb.append(elements[i]);
            sb.append("\r\n");
        }
        return sb.toString();
    }
}
