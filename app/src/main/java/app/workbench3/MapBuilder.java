/*
 * Small fluent helper that builds HashMaps for the schema code: of() starts a builder holding one
 * entry, put() adds entries and returns the same builder for chaining, and build() hands back the
 * map. of() must come first, since put writes into the map that of() creates. Each method defers
 * to the ISurgeon hook when it supports that method's key.
 */
package app.workbench3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class MapBuilder<K, V> {
    private static transient ISurgeon $surgeonFlag;
    public Map<K, V> map;

    /**
     * Only this first value must be Serializable; later put calls take any value type.
     */
    public static MapBuilder of(String key, Serializable value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (MapBuilder) surgeon.surgeon$dispatch("2", new Object[]{key, value});
        }
        MapBuilder mapBuilder = new MapBuilder();
        HashMap hashMap = new HashMap();
        hashMap.put(key, value);
        ISurgeon setterSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(setterSurgeon, "5")) {
            setterSurgeon.surgeon$dispatch("5", new Object[]{mapBuilder, hashMap});
        } else {
            mapBuilder.map = hashMap;
        }
        return mapBuilder;
    }

    public final Map<K, V> build() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Map) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // Returns the builder's own map, not a copy, so further put calls on this builder still
        // change it.
        return this.map;
    }

    public MapBuilder<K, V> put(K k, V v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (MapBuilder) surgeon.surgeon$dispatch("3", new Object[]{this, k, v});
        }
        // A put with a key already present replaces its value.
        this.map.put(k, v);
        return this;
    }
}
