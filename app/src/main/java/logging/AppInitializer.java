package logging;

import android.util.Log;

/** Warnings and errors of the template views, written to android.util.Log under the "Dinamic" tag or the caller's. */
public final class AppInitializer {
    private static final String TAG = "Dinamic";

    private AppInitializer() {
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    /** An error line made of the given parts, joined by spaces, under the tag. */
    public static void logError(String tag, String... parts) {
        StringBuilder line = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(part);
            }
        }
        Log.e(tag == null ? TAG : tag, line.toString());
    }

    public static void logError(String tag, Throwable error) {
        Log.e(tag == null ? TAG : tag, String.valueOf(error), error);
    }
}
