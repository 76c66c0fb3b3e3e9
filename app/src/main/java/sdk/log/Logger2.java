package sdk.log;

import android.util.Log;

/** Log lines of the SDK code under the tag "Sdk". */
public final class Logger2 {
    private Logger2() {
    }

    public static void log(String message) {
        Log.d("Sdk", String.valueOf(message));
    }
}
