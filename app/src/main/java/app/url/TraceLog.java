package app.url;

import android.util.Log;

/** Trace lines of the detail page's loading (inflation, preloading, time to interactive). */
public final class TraceLog {
    private TraceLog() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
