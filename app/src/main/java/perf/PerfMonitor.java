package perf;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Start-up timing: the wall-clock time this process started, and the named points recorded as
 * milliseconds since then (each written to the log under the tag "PerfMonitor").
 */
public final class PerfMonitor {
    private static final PerfMonitor INSTANCE = new PerfMonitor();

    private final long startTime;
    private final Map<String, Long> points = new LinkedHashMap<String, Long>();

    private PerfMonitor() {
        long sinceStart = Build.VERSION.SDK_INT >= 24
                ? SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
                : 0L;
        startTime = System.currentTimeMillis() - Math.max(0L, sinceStart);
    }

    public static PerfMonitor getInstance() {
        return INSTANCE;
    }

    /** Wall-clock milliseconds at which this process started. */
    public long getStartTime() {
        return startTime;
    }

    /** Records that point was reached cost milliseconds after the start. */
    public synchronized void record(long cost, String point) {
        points.put(point, cost);
        Log.i("PerfMonitor", point + " " + cost + "ms");
    }

    public synchronized Map<String, Long> getPoints() {
        return new LinkedHashMap<String, Long>(points);
    }
}
