/*
 * Records a launch timeline. addPoint keeps the first timestamp for each named point, addStage
 * turns two recorded points into a duration property, and getProperties returns a copy of all
 * properties. Both maps are ConcurrentHashMap, so a null key or value is rejected with
 * NullPointerException.
 */
package com.alibaba.wireless.watcher.launch;

import android.os.Trace;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LaunchProcedure {
    private static transient ISurgeon $surgeonFlag;
    private final Map<String, Long> points = new ConcurrentHashMap();
    private final Map<String, Object> properties = new ConcurrentHashMap();

    public void addPoint(String point, long timestamp) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, point, Long.valueOf(timestamp)});
            return;
        }
        // Only the first timestamp for a point is kept; the empty trace section just marks the
        // moment as "Launch_" plus the point name.
        if (!this.points.containsKey(point)) {
            Trace.beginSection("Launch_" + point);
            Trace.endSection();
            this.points.put(point, Long.valueOf(timestamp));
        }
    }

    public void addProperty(String key, Object value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, key, value});
            return;
        }
        if (!this.properties.containsKey(key)) {
            this.properties.put(key, value);
        }
    }

    public void addStage(String property, String startPoint, String endPoint) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, property, startPoint, endPoint});
            return;
        }
        Long start = this.points.get(startPoint);
        Long end = this.points.get(endPoint);
        // The stage is skipped if either point is missing. For start 100 and end 250 the property
        // gets 150, and unlike addProperty this overwrites any earlier value.
        if (!(start == null || end == null || property == null)) {
            this.properties.put(property, Long.valueOf(end.longValue() - start.longValue()));
        }
    }

    public Map<String, Object> getProperties() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Map) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns a HashMap copy, so callers cannot change the recorded values.
        return new HashMap(this.properties);
    }

}
