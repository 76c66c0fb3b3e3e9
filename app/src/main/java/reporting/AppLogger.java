package reporting;

import android.util.Log;

/** Writes a caught exception, with its stack trace, to the error log. */
public final class AppLogger {
    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
