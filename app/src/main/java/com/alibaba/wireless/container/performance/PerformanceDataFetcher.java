/*
 * Collects per-key performance records as name-to-cost string pairs in one process-wide instance
 * and hands each record out only once. putPerformanceData creates a key's inner map on its first
 * write and adds entries to it. getPerformanceData removes the whole record and returns it, so a
 * second read of the same key yields null until new data is put. Each method first asks
 * InstrumentAPI whether $surgeonFlag supports its id; if it does, the call is forwarded to
 * surgeon$dispatch and the method's own body is skipped.
 */
package com.alibaba.wireless.container.performance;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PerformanceDataFetcher {
    private static transient ISurgeon $surgeonFlag;
    public static final String PRELOAD_HIT = "tsp_whpha_preload_hit";
    public static final String BUNDLE_HIT = "tsp_whpha_bundle_hit";
    public static final String BUNDLE_LOAD_TIME = "tsp_whpha_bundle_load";
    public static final String HTML_HIT = "tsp_whpha_tpl_hit";
    public static final String DATA_PREFETCH_HIT = "tsp_whpha_data_hit";
    public static final String PHA_MANIFEST_PREFETCH_HIT = "tsp_whpha_manifest_hit";
    public static final String PHA_MANIFEST_LOAD_TIME = "tsp_whpha_manifest_load";
    public static final String HTML_LOAD_TIME = "tsp_whpha_tpl_load";
    public static final String DATA_PREFETCH_LOAD_TIME = "tsp_whpha_data_load";
    public static final String PHA_APP_WORKER_PREFETCH_HIT = "tsp_whpha_appworker_hit";
    public static final String PHA_APP_WORKER_LOAD_TIME = "tsp_whpha_appworker_load";
    public static final String DATA_PREFETCH_API_LOAD_TIME = "tsp_whpha_protocol_data_load";
    private static PerformanceDataFetcher instance = new PerformanceDataFetcher();
    /**
     * The outer map is keyed by record key; each inner map is a plain HashMap created in
     * putPerformanceData and maps a name to its cost.
     */
    private Map<String, Map<String, String>> performanceMap;

    private PerformanceDataFetcher() {
        performanceMap = new ConcurrentHashMap<>();
    }

    public static PerformanceDataFetcher getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return (InstrumentAPI.support(iSurgeon, "1")) ? (PerformanceDataFetcher) iSurgeon.surgeon$dispatch("1", new Object[0]) : instance;
    }

    public void putPerformanceData(String key, String name, String cost) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, key, name, cost});
            return;
        }
        // Null or empty keys are ignored, so no record is ever stored under them.
        if (!TextUtils.isEmpty(key)) {
            Map<String, String> record = this.performanceMap.get(key);
            // The record is created on the first write for a key, and later writes reuse it.
            if (record == null) {
                record = new HashMap<>();
                this.performanceMap.put(key, record);
            }
            // A repeated name overwrites the earlier cost for that key.
            record.put(name, cost);
        }
    }

    public Map<String, String> getPerformanceData(String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Reading is destructive: remove returns the record and drops it. An unknown key returns
        // null, and so does a null or empty key, without touching the map.
        return (InstrumentAPI.support(iSurgeon, "3")) ? (Map) iSurgeon.surgeon$dispatch("3", new Object[]{this, key}) : !TextUtils.isEmpty(key) ? this.performanceMap.remove(key) : null;
    }
}
