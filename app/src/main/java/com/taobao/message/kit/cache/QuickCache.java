/*
 * Unbounded cache backed by a ConcurrentHashMap. It passes Integer.MAX_VALUE as the max count,
 * never evicts and does no TTL check on get. Entries live until clear, which calls onClear on each
 * Clearable value before emptying the map.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * description: quick cache
 */
public class QuickCache<K,V> extends Cache<K,V>{
    private static final long serialVersionUID = 1L;
    private static final String TAG = "QuickCache";
    /**
     * ConcurrentHashMap lets get and put run without locking, and it rejects null keys and values
     * with NullPointerException.
     */
    @NonNull
    private Map<K,V> mCache;

    public QuickCache(String cacheName) {
        super(cacheName, Integer.MAX_VALUE);
        mCache = new ConcurrentHashMap<K, V>();
    }

    public void clear() {
        synchronized (this) {
            for (Map.Entry<K, V> entry : mCache.entrySet()) {
                V v = entry.getValue();
                // Clearable values are notified directly here rather than through ifClearable.
                if (v instanceof Clearable) {
                    Clearable clearable = (Clearable) v;
                    clearable.onClear();
                }
            }
            mCache.clear();
        }

        if (Env.isDebug()) {
            MessageLog.d(TAG, "Cache: count = " + mCache.entrySet().size() + " maxCount = "
                    + mMaxCount);
        }
    }

    /**
     * Returns whatever is stored, however old, since no expiry is checked.
     */
    public V get(@NonNull K k) {
            return mCache.get(k);
    }

    public void put(@NonNull K k, @NonNull V v) {
        mCache.put(k,v);
        if (Env.isDebug()) {
            MessageLog.d(TAG, "Cache: count = " + mCache.entrySet().size() + " maxCount = "
                    + mMaxCount);
        }
    }

}
