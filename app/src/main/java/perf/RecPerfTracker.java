package perf;

import android.os.SystemClock;

/**
 * Notes when (uptime ms) the recommendation feed last finished a refresh from the network; cache
 * refreshes are not reported here.
 */
public final class RecPerfTracker {
    private static volatile long lastNetRefreshDone;

    private RecPerfTracker() {
    }

    public static void onNetRefreshDone() {
        lastNetRefreshDone = SystemClock.uptimeMillis();
    }
}
