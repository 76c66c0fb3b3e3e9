/*
 * Static logging helpers that prefix the tag with HD_, or use plain HD when no tag is given.
 * Errors and warnings go through printer, which writes to the Android log with the current thread
 * name in brackets. Debug and info messages go to the static methods of ANRTypeListener.
 * Exceptions and throwables are logged as their full stack-trace text.
 */
package app.diagnosis;

import android.util.Log;

import anr.ANRTypeListener;

public final class HdLog {
    public static final HdLogPrinter printer = new HdLogPrinter();

    public static final class HdLogPrinter extends ANRTypeListener {
        public final int printError(String tag, String msg) {
            // Example: on thread main, tag HD_net and message x become [main]x, and the return
            // value is what Log.e returns.
            return Log.e(tag, "[" + Thread.currentThread().getName() + "]" + msg);
        }

        public final int printWarn(String tag, String msg) {
            return Log.w(tag, "[" + Thread.currentThread().getName() + "]" + msg);
        }
    }

    public static void debug(String s, String s2) {
        ANRTypeListener.printDebug("HD_".concat(s), s2);
    }

    public static void error(Exception e) {
        printer.printError("HD", Log.getStackTraceString(e));
    }

    public static void error(String s, String s2) {
        printer.printError("HD_".concat(s), s2);
    }

    public static void info(String s) {
        ANRTypeListener.printInfo("HD", s);
    }

    public static void info(String s, String s2) {
        ANRTypeListener.printInfo("HD_".concat(s), s2);
    }

    public static void warn(String s, String s2) {
        printer.printWarn("HD_".concat(s), s2);
    }

    public static void warn(String s, Throwable th) {
        printer.printWarn("HD_".concat(s), Log.getStackTraceString(th));
    }

    public static void warn(Throwable th) {
        printer.printWarn("HD", Log.getStackTraceString(th));
    }

    public static void verbose(String s, String s2) {
        Thread.currentThread().getName();
    }
}
