package twist;

import android.util.Log;

/** Log lines of the card ("Twisted Fate") framework, under the tag "Twist." + tag. */
public final class TwistLog {
    private static final String TAG = "Twist";

    private TwistLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(TAG + "." + tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(TAG + "." + tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(TAG + "." + tag, String.valueOf(message));
    }
}
