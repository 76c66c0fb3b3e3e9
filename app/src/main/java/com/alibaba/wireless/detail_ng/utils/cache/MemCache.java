/*
 * Keeps up to five values in memory by string key, each stamped with the time it was stored and
 * its own lifetime, and hands a value back only while that lifetime has not run out. getInstance
 * creates one shared instance lazily under a class lock, and the LruCache behind it is created on
 * first use by any method. Reads that find an expired entry return null but leave it in place, so
 * it stays until least-recently-used eviction, removeCache or clear drops it.
 */
package com.alibaba.wireless.detail_ng.utils.cache;

import android.util.LruCache;

public class MemCache<V> implements ICache<V> {
    public final static long DEFAULT_EXPIRE_TIME = 30 * 60 * 1000; // 默认30分钟过期
    /**
     * LruCache's default sizeOf counts each entry as one, so this caps the cache at five entries
     * and a sixth put evicts the least recently used.
     */
    private static final int MAX_COUNT = 5;

    private static MemCache sInstance;
    private LruCache<String, CacheEntry> mCache;

    private MemCache() {
    }

    public static MemCache getInstance() {
        if (sInstance == null) {
            synchronized (MemCache.class) {
                if (sInstance == null) {
                    sInstance = new MemCache();
                }
            }
        }
        return sInstance;
    }

    private LruCache<String, CacheEntry> getCache(){
        if (mCache == null) {
            mCache = new LruCache<>(MAX_COUNT);
        }
        return mCache;
    }

    @Override
    public boolean cacheData(String key, V data, long expireTime) {
        getCache().put(key, CacheEntry.wrap(data, expireTime));
        return true;
    }

    public boolean cacheData(String key, V data) {
        return cacheData(key, data, DEFAULT_EXPIRE_TIME);
    }

    @Override
    public V getCache(String key) {
        CacheEntry entry = getCache().get(key);
        // An unchecked cast; a key stored with one value type and read as another fails only where
        // the caller uses the result.
        if (entry != null && !isExpired(entry)) {
            return (V) entry.getData();
        }
        return null;
    }

    @Override
    public boolean removeCache(String key) {
        return getCache().remove(key) != null;
    }

    @Override
    public void clear() {
        getCache().evictAll();
    }

    private boolean isExpired(CacheEntry entry) {
        if (entry != null) {
            // The comparison is inclusive: an entry stored at 1000 ms with the 1800000 ms default
            // is already expired when read at 1801000 ms.
            return (System.currentTimeMillis() - entry.cacheTime) >= entry.expireTime;
        }
        return true;
    }

    public static class CacheEntry<T> {
        private long cacheTime;
        private T data;
        private long expireTime;

        public static <D> CacheEntry<D> wrap(D data, long expireTime) {
            CacheEntry<D> entry = new CacheEntry<D>();
            entry.data = data;
            entry.cacheTime = System.currentTimeMillis();
            entry.expireTime = expireTime;
            return entry;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }

}
