/*
 * Keeps a process-wide map from an activity's hash code to the ActivitySpan recorded for it.
 * putSpan stores a span under a caller-supplied int, and getSpanByActivity looks one up by hashing
 * the activity itself, so a lookup only hits when the stored int was that activity's hashCode().
 * Apart from the constructor, each method first asks InstrumentAPI.support about $surgeonFlag and,
 * when supported, returns surgeon$dispatch's result instead of running its own body.
 */
package app.activity;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.span2.ActivitySpan;

import java.util.HashMap;

public final class ActivitySpanCache {
    private static transient ISurgeon $surgeonFlag;

    public static final ActivitySpanCache instance = new ActivitySpanCache();

    /**
     * Keys are boxed Integer hash codes; two activities with equal hash codes share one slot, and
     * the later putSpan replaces the earlier span.
     */
    public final HashMap spansByActivityHash = new HashMap();

    public ActivitySpanCache() {
        new HashMap();
    }

    public static ActivitySpanCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1") ? (ActivitySpanCache) iSurgeon.surgeon$dispatch("1", new Object[0]) : instance;
    }

    public final ActivitySpan getSpanByActivity(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (ActivitySpan) iSurgeon.surgeon$dispatch("4", new Object[]{this, activity});
        }
        // A null activity and a hash with no stored span both give null.
        if (activity == null) {
            return null;
        }
        return (ActivitySpan) this.spansByActivityHash.get(Integer.valueOf(activity.hashCode()));
    }

    public final void putSpan(int i, ActivitySpan span) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i), span});
            return;
        }
        this.spansByActivityHash.put(Integer.valueOf(i), span);
    }
}
