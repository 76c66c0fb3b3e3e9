/*
 * Fluent map builder: a static factory creates the builder holding a HashMap with its first entry,
 * put adds more and returns the same builder, and build hands back that inner map itself rather
 * than a copy, so later puts still change a map already built. Each method can be routed through
 * $surgeonFlag first.
 */
package com.alibaba.wireless.workbench.v2.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder<K, V> {
    private static transient ISurgeon $surgeonFlag;

    public static <K, V> MapBuilder<K, V> ofAssignType(K k, V v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (MapBuilder)$surgeonFlag.surgeon$dispatch("1", new Object[]{k, v});
        }
        // Raw types let any key and value in; only the generic signature constrains callers.
        MapBuilder builder = new MapBuilder();
        Map tempMap = new HashMap();
        tempMap.put(k, v);
        builder.setInnerMap(tempMap);
        return builder;
    }

    /**
     * Unlike ofAssignType, the value type is fixed to Object, so mixed values such as maps, lists
     * and booleans can be chained.
     */
    public static <K> MapBuilder<K, Object> of(K k, Object v) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (MapBuilder)$surgeonFlag.surgeon$dispatch("2", new Object[]{k, v});
        }
        MapBuilder builder = new MapBuilder();
        Map tempMap = new HashMap();
        tempMap.put(k, v);
        builder.setInnerMap(tempMap);
        return builder;
    }

    private Map<K, V> innerMap;

    /**
     * Builders come only from the two factories, which always set innerMap before put or build can
     * run.
     */
    private MapBuilder() {

    }

    public MapBuilder<K, V> put(K k, V v) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (MapBuilder)$surgeonFlag.surgeon$dispatch("3", new Object[]{this, k, v});
        }
        innerMap.put(k, v);
        return this;
    }

    public Map<K, V> build() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Map)$surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return innerMap;
    }

    private void setInnerMap(Map<K, V> innerMap) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, innerMap});
            return;
        }
        this.innerMap = innerMap;
    }
}
