/*
 * Keeps one process-wide, thread-safe map from keyword to TelmeLia, shared through an eagerly
 * created singleton so that separate callers can register, look up and drop the same instance.
 */
package com.alibaba.wireless.popcontainer.bridge;

import android.text.TextUtils;

import com.alibaba.wireless.telmelia.core.TelmeLia;

import java.util.concurrent.ConcurrentHashMap;

public class GlobalFloatCenter {
    private static GlobalFloatCenter instance = new GlobalFloatCenter();
    private ConcurrentHashMap<String, TelmeLia> globalFloatMap;

    private GlobalFloatCenter() {
        globalFloatMap = new ConcurrentHashMap<>();
    }

    public static GlobalFloatCenter getInstance() {
        return instance;
    }

    public void putGlobalFloat(String keyword, TelmeLia cell) {
        // Null or empty keywords and null cells are dropped silently, and a repeated keyword
        // replaces the earlier cell.
        if (!TextUtils.isEmpty(keyword) && cell != null) {
            globalFloatMap.put(keyword, cell);
        }
    }

    public TelmeLia getGlobalFloat(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            return globalFloatMap.get(keyword);
        }
        return null;
    }

    public void clearGlobalFloat(String keyword) {
        // The keyword must be non-null, since ConcurrentHashMap rejects null keys.
        globalFloatMap.remove(keyword);
    }
}
