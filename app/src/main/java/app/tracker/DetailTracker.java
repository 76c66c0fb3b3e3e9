package app.tracker;

import com.taobao.tao.log.TLog;

/**
 * Timing of the opening of a detail page, from the route onward.
 */
public final class DetailTracker {

    private static final String TAG = "DetailTracker";

    /** Wall-clock time the route to the detail page started, 0 when not started. */
    private static long routeStartTime;

    private DetailTracker() {
    }

    /** Forgets the timing of the previous page. */
    public static synchronized void reset() {
        routeStartTime = 0L;
    }

    public static synchronized void routeStart() {
        routeStartTime = System.currentTimeMillis();
        TLog.logi(TAG, "routeStart: " + routeStartTime);
    }
}
