package monitor;

import android.util.Log;

/** Log lines of the monitoring code, under the tag "Monitor." + tag. */
public final class MonitorLog {
    private MonitorLog() {
    }

    public static void log(String tag, String message) {
        Log.i("Monitor." + tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable error) {
        Log.d("Monitor." + tag, String.valueOf(message), error);
    }
}
