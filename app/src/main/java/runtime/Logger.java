package runtime;

import android.util.Log;

/** Log lines under the caller's tag: verbose, debug, info and error (with a throwable's trace). */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /** An exception caught in owner, logged under owner's simple name. */
    public static void logException(Class<?> owner, String message, Throwable throwable) {
        e(owner == null ? "Logger" : owner.getSimpleName(), message, throwable);
    }
}
