/*
 * Null-tolerant map helpers: null counts as empty and as size zero, and newHashMapOnNull swaps
 * null for a new mutable HashMap while passing any other map through unchanged. Each method first
 * offers the call to $surgeonFlag.
 */
package com.alibaba.wireless.workbench.v2.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    private static transient ISurgeon $surgeonFlag;

    public static boolean isNotEmpty(Map<?, ?> map) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("1", new Object[]{map});
        }
        return map != null && map.size() > 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean)$surgeonFlag.surgeon$dispatch("2", new Object[]{map});
        }
        // Defined as the negation of isNotEmpty so both apply one rule for null.
        return !isNotEmpty(map);
    }

    public static <K, V> Map<K, V> newHashMapOnNull(Map<K, V> map) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Map)$surgeonFlag.surgeon$dispatch("3", new Object[]{map});
        }
        // A non-null argument is returned as the same instance, so writes to the result reach the
        // caller's map.
        return map == null ? new HashMap<>() : map;
    }

    public static int sizeOf(Map<?, ?> map) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Integer)$surgeonFlag.surgeon$dispatch("4", new Object[]{map});
        }
        if (map == null) {
            return 0;
        }
        return map.size();
    }
}
