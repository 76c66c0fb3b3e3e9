package sdk.log;

import android.util.Log;

/** Log lines of the SDK and preloading code under the tag "Sdk"; logStep marks a step of a preload. */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String message) {
        Log.d("Sdk", String.valueOf(message));
    }
    public static void debug(String message) {
        log(message);
    }

    public static void info(String message) {
        Log.i("Sdk", String.valueOf(message));
    }

    public static void logStep(String step) {
        Log.i("Sdk", "step: " + step);
    }
}
