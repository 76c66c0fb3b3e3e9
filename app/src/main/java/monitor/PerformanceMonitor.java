package monitor;

import android.os.SystemClock;

/**
 * Marks the moment (uptime ms) the AI search page became interactive; 0 until it has.
 */
public final class PerformanceMonitor {
    private static volatile long interactiveAt;

    private PerformanceMonitor() {
    }

    public static void onInteractive() {
        interactiveAt = SystemClock.uptimeMillis();
    }
}
