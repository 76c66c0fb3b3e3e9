/*
 * Records resource load errors in a bounded LRU cache keyed by URL, so only the latest error per
 * URL is kept and the least recently used URLs drop out.
 */
package com.alibaba.wireless.zenlarex.monitor.reserror;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import java.util.Map;

public final class LruResourceErrorTracker implements WVResourceErrorTracker {
    /**
     * Holds at most 10 entries; an 11th distinct URL evicts the least recently used one.
     */
    public final LruCache<String, ResourceErrorRecord> cache = new LruCache<>(10);

    @Override
    public final void onResourceError(@NonNull String url, @NonNull String errorType, @NonNull String errorMessage) {
        ResourceErrorRecord record = new ResourceErrorRecord(url, errorType, errorMessage);
        cache.put(url, record);
    }

    @Override
    public final void clearErrorRecords() {
        cache.evictAll();
    }

    @NonNull
    @Override
    public final Map<String, ResourceErrorRecord> getResourceErrorRecords() {
        // Returns a copy, so later errors don't change the caller's map.
        return cache.snapshot();
    }
}
