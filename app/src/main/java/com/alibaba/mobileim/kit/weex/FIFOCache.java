/*
 * Fixed-size cache that keeps entries in insertion order and evicts the oldest once more than
 * mMaxCount are held. Values that implement Clearable get onClear when they are evicted, replaced
 * by a different value, or cleared. Every operation locks the instance.
 */
package com.alibaba.mobileim.kit.weex;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class FIFOCache<K,V> extends Cache<K,V> {
    private static final String TAG = "FIFOCache";
    private LinkedHashMap<K, V> cache;

    static {
        ReportUtil.addClassCallTime(793870217);
    }

    public FIFOCache(String uniqueKey, int maxCount) {
        super(uniqueKey, maxCount);
        // accessOrder false keeps insertion order, so reading an entry does not save it from
        // eviction. removeEldestEntry runs after each put: with maxCount 2, a third new key evicts
        // the first.
        cache = new LinkedHashMap<K, V>(mMaxCount, 0.75F, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K,V> eldest) {
                if (size() > mMaxCount) {
                    V value = eldest.getValue();
                    if (value instanceof Clearable) {
                        ((Clearable)value).onClear();
                    }
                }
                return size() > mMaxCount;
            }
        };
    }

    @Override
    public void put(@NonNull K key, @NonNull V value) {
        synchronized (this) {
            if (cache.containsKey(key)) {
                V temp = cache.get(key);

                // equals is called on the stored value, so a replaced value is cleaned up only
                // when it differs from the new one.
                if (!temp.equals(value) && temp instanceof Clearable) {
                    ((Clearable)temp).onClear();
                }

                // Removing before putting again moves a replaced key to the newest position;
                // LinkedHashMap would otherwise keep its first insertion slot.
                cache.remove(key);
            }

            cache.put(key, value);
        }
    }

    @Override
    public V get(@NonNull K key) {
        synchronized (this) {
            return cache.get(key);
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            for (Map.Entry<K, V> entry : cache.entrySet()) {
                V value = entry.getValue();
                if (value instanceof Clearable) {
                    ((Clearable)value).onClear();
                }
            }

            cache.clear();
        }
    }
}
