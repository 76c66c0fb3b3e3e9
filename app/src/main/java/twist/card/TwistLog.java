package twist.card;

import android.util.Log;

/** Log lines of the card framework, under the tag "Twist." + tag. */
public final class TwistLog {
    private TwistLog() {
    }

    public static void log(String tag, String message) {
        Log.i("Twist." + tag, String.valueOf(message));
    }
}
