/*
 * Keeps the latest resource load failures in a 10-entry LRU cache keyed by URL, so callers can
 * record errors, read a snapshot map of them, or clear them all.
 */
package com.alibaba.wireless.zenlarex.monitor.reserror;

import androidx.collection.LruCache;

import java.util.Map;

public class AliWVResourceErrorTracker implements WVResourceErrorTracker {

    private final LruCache<String, ResourceErrorRecord> mResErrorInfoCache = new LruCache<>(10);

    @Override
    public void onResourceError(String url, String errorCode, String errorMessage) {
        ResourceErrorRecord errorInfo = new ResourceErrorRecord(url, errorCode, errorMessage);
        // A repeated URL replaces its earlier record, and an eleventh distinct URL evicts the
        // least recently used entry.
        mResErrorInfoCache.put(url, errorInfo);
    }

    @Override
    public Map<String, ResourceErrorRecord> getResourceErrorRecords() {
        return mResErrorInfoCache.snapshot();
    }

    @Override
    public void clearErrorRecords() {
        mResErrorInfoCache.evictAll();
    }
}
