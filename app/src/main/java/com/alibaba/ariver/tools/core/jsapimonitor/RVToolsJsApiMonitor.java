/*
 * Keeps recorded JS API performance models in a process-wide singleton, grouped by page and then
 * by call id. Recording, lookup, listing and clearing are all synchronized on the instance.
 * Listing methods return new lists, so callers iterate copies of the collections, though the
 * models inside are the same objects.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;

import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * jsapi性能监控功能
 */
@Keep
public class RVToolsJsApiMonitor {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * Outer key is the page, inner key the call id; recording again with the same page and call id
     * replaces the earlier model.
     */
    private final Map<String, ArrayMap<String, JsApiPerformanceModel>> mJsApiArrayMap;
    private static volatile RVToolsJsApiMonitor sInstance = null;

    private RVToolsJsApiMonitor() {
        mJsApiArrayMap = new ArrayMap();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static RVToolsJsApiMonitor getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsJsApiMonitor.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsJsApiMonitor();
                }
            }
        }
        return sInstance;
    }

    public synchronized void monitorJsApiPerformance(String page, JsApiPerformanceModel model) {
        // Entries without a page or call id are dropped, since both are needed as map keys.
        if (TextUtils.isEmpty(page) || model == null || TextUtils.isEmpty(model.getCallId())) {
            return;
        }

        ArrayMap<String, JsApiPerformanceModel> callIdPerformanceModelMap = mJsApiArrayMap.get(page);
        if (callIdPerformanceModelMap == null) {
            callIdPerformanceModelMap = new ArrayMap<String, JsApiPerformanceModel>();
        }

        // Putting the inner map back is harmless when it already existed and registers it when
        // newly created.
        mJsApiArrayMap.put(page, callIdPerformanceModelMap);
        callIdPerformanceModelMap.put(model.getCallId(), model);
    }

    public synchronized JsApiPerformanceModel getJsApiPerformanceModel(String page, String callId) {
        final ArrayMap<String, JsApiPerformanceModel> performances = mJsApiArrayMap.get(page);
        if (performances != null) {
            return performances.get(callId);
        }
        return null;
    }

    public synchronized List<JsApiPerformanceModel> getPerformanceModeByPage(String page) {
        final ArrayMap<String, JsApiPerformanceModel> performances = mJsApiArrayMap.get(page);
        List<JsApiPerformanceModel> results;
        if (performances != null) {
            // Order follows the inner map's iteration, not start time.
            results = new ArrayList(performances.values());
        } else {
            results = new ArrayList<>();
        }

        return results;
    }

    public synchronized Map<String, List<JsApiPerformanceModel>> getAll() {
        Map<String, List<JsApiPerformanceModel>> all = new HashMap<>();

        Set<String> keys = mJsApiArrayMap.keySet();
        // Calling the synchronized getPerformanceModeByPage here reenters the lock already held;
        // pages whose lists are empty are left out.
        for (String key : keys) {
            List<JsApiPerformanceModel> list = getPerformanceModeByPage(key);
            if (list != null && list.size() > 0) {
                all.put(key, list);
            }
        }
        return all;
    }

    public synchronized void clear(String page) {
        mJsApiArrayMap.remove(page);
    }

    public synchronized void clearAll() {
        mJsApiArrayMap.clear();
    }

}
