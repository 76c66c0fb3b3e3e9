/*
 * Keeps per-business statistic values in one static map keyed by bizId, where each entry holds its
 * own string-keyed map. Writes create the inner map on demand, and clearValue drops a whole bizId
 * at once. Reads go through the synchronized getValue. The typed getters return a fallback when a
 * key is absent or holds another type.
 */
package com.alipay.android.msp.framework.statistics.cache;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class StatisticCache {
    public static final int BIZ_ID_DEFAULT = -1;
    public static final String KEY_IS_BY_PWD = "KeyIsByPwd";
    public static final String KEY_IS_FP_OPEN = "KeyIsFpOpen";
    public static final String KEY_IS_FP_PAY = "KeyIsFpPay";
    public static final String KEY_SESSION_ID = "KeySessionId";

    /**
     * Shared by every caller in the process; the static methods that touch it are synchronized on
     * the class, and the typed getters reach it only through getValue.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, Map<String, Object>> mCache = new HashMap<Integer, Map<String, Object>>();

    public synchronized static void clearValue(int bizId) {
        mCache.remove(bizId);
    }

    public synchronized static void putValue(int bizId, String key, Object value) {
        Map<String, Object> cache;
        // A bizId that maps to null is treated like a missing one and gets a fresh map.
        if (mCache.containsKey(bizId) && mCache.get(bizId) != null) {
            cache = mCache.get(bizId);
        } else {
            cache = new HashMap<String, Object>();
            mCache.put(bizId, cache);
        }
        cache.put(key, value);
    }

    public synchronized static Object getValue(int bizId, String key) {
        if (!mCache.containsKey(bizId)) {
            return null;
        }
        Map<String, Object> cache = mCache.get(bizId);
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        return null;
    }

    public static String getString(int bizId, String key) {
        Object object = getValue(bizId, key);
        // Absent values and values of another type both read as null.
        if (object != null && object instanceof String) {
            return (String) object;
        }
        return null;
    }
    
    public static Boolean getBoolean(int bizId, String key) {
        Object object = getValue(bizId, key);
        if (object != null && object instanceof Boolean) {
            return (Boolean) object;
        }
        // Absent or non-Boolean values read as false, never null.
        return false;
    }

}
