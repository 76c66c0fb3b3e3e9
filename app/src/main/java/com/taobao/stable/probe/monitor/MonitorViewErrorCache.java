/*
 * Keeps one static map from each non-empty key to a list of ViewErrorInfo records, shared by every
 * caller of the single instance. addError adds a record to the key's list unless an existing
 * record's errorInfo already contains the new one's errorInfo. getError returns that stored list
 * itself, or null for an empty or unknown key. The view walker turns this list into text for
 * demoted views.
 */
package com.taobao.stable.probe.monitor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 监控异常缓存
 */
public class MonitorViewErrorCache {

    /**
     * The map is concurrent, but each value is a plain ArrayList that addError changes in place.
     */
    private static Map<String,List<ViewErrorInfo>> mViewErrorCache =
                    new ConcurrentHashMap<>();


    private static MonitorViewErrorCache sMonitorViewErrorCache = new MonitorViewErrorCache();

    public static MonitorViewErrorCache getInstatnce() {
        return sMonitorViewErrorCache;
    }


    public void addError(String uniqueKey , ViewErrorInfo errorInfo) {
        if (TextUtils.isEmpty(uniqueKey) || errorInfo == null) {
            return;
        }

        List<ViewErrorInfo> viewErrorCache = mViewErrorCache.get(uniqueKey);

        // The first error for a key creates its list, so getError returns null until addError has
        // been called with that key.
        if (viewErrorCache == null) {
            viewErrorCache = new ArrayList<>();
            mViewErrorCache.put(uniqueKey, viewErrorCache);
        }
        boolean contains = false;

        // The new record is kept out when any stored record's errorInfo contains it, so repeated
        // reports of the same error are stored once.
        for (ViewErrorInfo old : viewErrorCache) {
            if (old.errorInfo.contains(errorInfo.errorInfo)) {
                contains = true;
                break;
            }
        }

        if (!contains) {
            viewErrorCache.add(errorInfo);
        }
    }


    public List<ViewErrorInfo> getError(String uniqueKey) {
        if (TextUtils.isEmpty(uniqueKey)) {
            return null;
        }
        return mViewErrorCache.get(uniqueKey);
    }

    public void clearCache() {
         mViewErrorCache.clear();
    }
}
