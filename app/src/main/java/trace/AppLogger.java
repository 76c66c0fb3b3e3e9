package trace;

import android.util.Log;

/** Trace log lines under the caller's tag. */
public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
