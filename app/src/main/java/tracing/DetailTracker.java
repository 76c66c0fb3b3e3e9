package tracing;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times a piece of detail-page work that runs off the main thread (such as preparing cached data):
 * begin() starts the clock, end() writes the time taken to the log. Each thread times its own work.
 */
public final class DetailTracker {
    private static final String TAG = "DetailTracker";

    public static final DetailTracker tracker = new DetailTracker();

    private final ThreadLocal<Long> startTime = new ThreadLocal<>();

    private DetailTracker() {
    }

    public void begin() {
        startTime.set(SystemClock.uptimeMillis());
    }

    public void end() {
        Long start = startTime.get();
        if (start == null) {
            return;
        }
        startTime.remove();
        Log.i(TAG, "work " + (SystemClock.uptimeMillis() - start) + "ms");
    }
}
