/*
 * Measures garbage-collection activity between two points. record stores a snapshot of the
 * runtime's four GC counters under the key "searchGC", and computeDelta takes a fresh snapshot and
 * subtracts the stored one. computeDelta returns null until record has run, and again after clear
 * removes the baseline. The baseline is not consumed, so repeated computeDelta calls all measure
 * from the same record.
 */
package app.obbevio;

import android.os.Build;
import android.os.Debug;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

/**
 * GC statistics cache.
 *
 * Records a GC baseline snapshot, then computes the
 * delta (gcCount, gcTime, blockingGcCount, blockingGcTime)
 * against it to report GC activity.
 */
public final class GcStatsCache {
    private static transient ISurgeon $surgeonFlag;
    public static GcStatsCache instance;
    /**
     * The methods here only use the key "searchGC", so through them it holds at most one snapshot.
     */
    public final HashMap<String, GcSnapshot> snapshots;
    
    public GcStatsCache() {
        this.snapshots = new HashMap<String, GcSnapshot>();
    }
    
    public static synchronized GcStatsCache getInstance() {
        final ISurgeon $surgeonFlag = GcStatsCache.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (GcStatsCache)$surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (GcStatsCache.instance == null) {
            GcStatsCache.instance = new GcStatsCache();
        }
        return GcStatsCache.instance;
    }
    
    public final void clear() {
        final ISurgeon $surgeonFlag = GcStatsCache.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[] { this, "searchGC" });
            return;
        }
        this.snapshots.remove("searchGC");
    }
    
    public final void record() {
        final ISurgeon $surgeonFlag = GcStatsCache.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[] { this, "searchGC" });
            return;
        }
        // Overwrites any earlier baseline, so the delta starts from the latest record.
        this.snapshots.put("searchGC", new GcSnapshot());
    }
    
    public final GcSnapshot computeDelta() {
        final ISurgeon $surgeonFlag = GcStatsCache.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (GcSnapshot)$surgeonFlag.surgeon$dispatch("3", new Object[] { this, "searchGC" });
        }
        final GcSnapshot gcSnapshot = this.snapshots.get("searchGC");
        if (gcSnapshot == null) {
            return null;
        }
        // Example: a baseline gcCount of 10 and gcTime of 200, with current values of 13 and 260,
        // gives a delta of 3 collections and 60 for gcTime.
        return new GcSnapshot().minus(gcSnapshot);
    }
    
    public static final class GcSnapshot
    {
        private static transient ISurgeon $surgeonFlag;
        public long gcCount;
        public long gcTime;
        public long blockingGcCount;
        public long blockingGcTime;
        
        /**
         * On API 23 (M) and above, reads the four ART counters; below that all fields stay 0, so
         * deltas come out 0. Each stat must parse as a long, or Long.parseLong throws out of the
         * constructor.
         */
        public GcSnapshot() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.gcCount = Long.parseLong(Debug.getRuntimeStat("art.gc.gc-count"));
                this.gcTime = Long.parseLong(Debug.getRuntimeStat("art.gc.gc-time"));
                this.blockingGcCount = Long.parseLong(Debug.getRuntimeStat("art.gc.blocking-gc-count"));
                this.blockingGcTime = Long.parseLong(Debug.getRuntimeStat("art.gc.blocking-gc-time"));
            }
        }
        
        public final GcSnapshot minus(final GcSnapshot gcSnapshot) {
            final ISurgeon $surgeonFlag = GcSnapshot.$surgeonFlag;
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (GcSnapshot)$surgeonFlag.surgeon$dispatch("1", new Object[] { this, gcSnapshot });
            }
            // Built with the constructor, which reads the counters again, but all four fields are
            // then overwritten with the differences.
            final GcSnapshot delta = new GcSnapshot();
            delta.gcCount = this.gcCount - gcSnapshot.gcCount;
            delta.gcTime = this.gcTime - gcSnapshot.gcTime;
            delta.blockingGcCount = this.blockingGcCount - gcSnapshot.blockingGcCount;
            delta.blockingGcTime = this.blockingGcTime - gcSnapshot.blockingGcTime;
            return delta;
        }
    }
}
