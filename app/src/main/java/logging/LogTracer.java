package logging;

import android.util.Log;

/** Debug lines of the detail page's feedback, to the Android log. */
public final class LogTracer {
    private LogTracer() {
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
