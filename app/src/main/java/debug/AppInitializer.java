package debug;

import android.util.Log;

/** Debug output of the dynamic-template binder (expressions that evaluate to nothing). */
public final class AppInitializer {
    private static final String TAG = "DinamicDebug";

    private AppInitializer() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
