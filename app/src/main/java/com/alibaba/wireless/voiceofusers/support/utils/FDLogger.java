/*
 * Wraps android.util.Log so that the v, d, i, w and e methods write only while the static DEBUG
 * flag is true. Each level takes either a message plus a Throwable, rendered by
 * getStackTraceString, or a String.format pattern with arguments. sysout and printExc swallow any
 * Throwable raised while logging.
 */
package com.alibaba.wireless.voiceofusers.support.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class FDLogger {
    /**
     * Read by every level method and by printExc. It is never assigned here, so it starts false
     * and level logging stays off until other code sets it.
     */
    public static boolean DEBUG;
    public static final String TAG = "Logger";

    // VERBOSE
    public static void v(String tag, String message, Throwable exc) {
        if (DEBUG) {
            // With a null exc the stack part is empty, so the logged text ends in a bare newline
            // after the message.
            Log.v(tag, message + "\n" + getStackTraceString(exc));
        }
    }

    public static void v(String tag, String format, Object... argus) {
        if (DEBUG) {
            Log.v(tag, String.format(format, argus));
        }
    }

    // DEBUG
    public static void d(String tag, String message, Throwable exc) {
        if (DEBUG) {
            Log.d(tag, message + "\n" + getStackTraceString(exc));
        }
    }

    public static void d(String tag, String format, Object... argus) {
        if (DEBUG) {
            Log.d(tag, String.format(format, argus));
        }
    }

    // INFO
    public static void i(String tag, String message, Throwable exc) {
        if (DEBUG) {
            Log.i(tag, message + "\n" + getStackTraceString(exc));
        }
    }

    public static void i(String tag, String format, Object... argus) {
        if (DEBUG) {
            Log.i(tag, String.format(format, argus));
        }
    }

    // WARN
    public static void w(String tag, String message, Throwable exc) {
        if (DEBUG) {
            Log.w(tag, message + "\n" + getStackTraceString(exc));
        }
    }

    public static void w(String tag, String format, Object... argus) {
        if (DEBUG) {
            Log.w(tag, String.format(format, argus));
        }
    }

    // ERROR
    public static void e(String tag, String message, Throwable exc) {
        if (DEBUG) {
            Log.e(tag, message + "\n" + getStackTraceString(exc));
        }
    }

    public static void e(String tag, String format, Object... argus) {
        if (DEBUG) {
            Log.e(tag, String.format(format, argus));
        }
    }

    // SYSOUT
    public static void sysout(String message) {
        // Unlike the level methods this is not gated by DEBUG, so it logs in every mode, and any
        // failure from Log is dropped.
        try {
            Log.v(TAG, message);
        } catch (Throwable ignore) {
        }
    }

    public static void printExc(Class<?> from, Throwable exc) {
        try {
            if (DEBUG) {
                exc.printStackTrace();
            } else {
                // In non-debug mode only the class simple name and the exception's toString are
                // logged, e.g. "class[FDUtils], java.io.IOException: x". A null class shows as
                // "Unknow".
                String className = from == null ? "Unknow" : from.getSimpleName();
                Log.v("Logger", String.format("class[%s], %s", className, "" + exc));
            }
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Handy function to get a loggable stack trace from a Throwable
     *
     * @param tr An exception to log
     */
    static String getStackTraceString(Throwable tr) {
        // 如果异常链中包含 UnknownHostException，则不输出堆栈
        if (tr == null) {
            return "";
        }
        Throwable temp = tr;
        // Walks the whole cause chain, stopping at a null cause, so an UnknownHostException at any
        // depth suppresses the trace, not just one at the top.
        while (temp != null) {
            if (temp instanceof UnknownHostException) {
                return "";
            }
            temp = temp.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
