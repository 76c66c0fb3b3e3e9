/*
 * Measures ART garbage-collection activity over a tagged span. startTracking stores a snapshot of
 * the runtime GC counters under a tag, and stopTracking takes a fresh snapshot and returns its
 * difference from the stored one. Snapshots live in a map on a lazily created singleton.
 * stopTracking leaves the entry in place, so clean is what drops it.
 */
package com.alibaba.wireless.search.aksearch.util;

import android.os.Build;
import android.os.Debug;

import java.util.HashMap;

public class GCStatsTracker {

    private static GCStatsTracker instance;

    public synchronized static GCStatsTracker getInstance() {
        if (instance == null) {
            instance = new GCStatsTracker();
        }
        return instance;
    }

    private final HashMap<String, GCStats> map = new HashMap<>();

    public void startTracking(String tag) {
        // Calling again with the same tag replaces the earlier start snapshot.
        map.put(tag, new GCStats());
    }

    public GCStats stopTracking(String tag) {
        GCStats startTrackValue = map.get(tag);
        if (startTrackValue != null) {
            return new GCStats().diff(startTrackValue);
        }
        // Reached when the tag was never started or has already been cleaned.
        return null;
    }

    public void clean(String tag) {
        map.remove(tag);
    }

    public static class GCStats {

        public long gcCount;

        public long gcTime;

        public long blockingGcCount;

        public long blockingGcTime;

        public GCStats() {
            // Below API 23 the runtime stats are not read, so all fields stay 0 and every diff
            // comes out as zero.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gcCount = Long.parseLong(Debug.getRuntimeStat("art.gc.gc-count"));
                gcTime = Long.parseLong(Debug.getRuntimeStat("art.gc.gc-time"));
                blockingGcCount = Long.parseLong(Debug.getRuntimeStat("art.gc.blocking-gc-count"));
                blockingGcTime = Long.parseLong(Debug.getRuntimeStat("art.gc.blocking-gc-time"));
            }
        }

        public GCStats diff(GCStats last) {

            // The snapshot this constructor takes is overwritten below, so the result holds only
            // differences; for example, gcCount 10 now against 7 at start gives 3.
            GCStats diffResult = new GCStats();

            diffResult.gcCount = this.gcCount - last.gcCount;
            diffResult.gcTime = this.gcTime - last.gcTime;
            diffResult.blockingGcCount = this.blockingGcCount - last.blockingGcCount;
            diffResult.blockingGcTime = this.blockingGcTime - last.blockingGcTime;

            return diffResult;
        }

    }

}
