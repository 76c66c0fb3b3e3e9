/*
 * Keeps a small process-wide in-memory cache of values keyed by string, each stamped with the time
 * it was stored and a lifetime. getInstance lazily creates the single MemCache, and every
 * operation goes through getCache, which builds the LruCache on first use. Reads return a value
 * only while its entry is younger than its lifetime. Each method first asks InstrumentAPI whether
 * $surgeonFlag supports its key and, if so, returns the dispatched result and skips its own body.
 */
package com.alibaba.wireless.detail.cache;

import android.util.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MemCache <V> implements ICache <V>{

    private static transient ISurgeon $surgeonFlag;
    public static final long DEFAULT_EXPIRE_TIME = 30 * 60 * 1000; // 默认cache时间为30min
    /**
     * Capacity in entries: LruCache's default sizeOf counts each entry as 1, so storing a sixth
     * distinct id evicts the least recently used one.
     */
    private static final int MAX_COUNT = 5;
    private static MemCache sInstance;
    private LruCache<String, CacheEntry> mCache;
    private MemCache () {}

    public static MemCache getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (MemCache) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        if (sInstance == null) {
            synchronized (MemCache.class) {
                if (sInstance == null) {
                    sInstance = new MemCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creating the cache inside synchronized(this) means concurrent first callers share one
     * LruCache instead of each building their own.
     */
    private LruCache<String, CacheEntry> getCache() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (LruCache) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        synchronized (this) {
            if (mCache == null) {
                mCache = new LruCache <String, CacheEntry>(MAX_COUNT);
            }
            return mCache;
        }
    }

    @Override
    public boolean cacheData(String id, V obj, long expireTimeMillis) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, id, obj, expireTimeMillis})).booleanValue();
        }
        getCache().put(id, CacheEntry.wrap(obj, expireTimeMillis));
        return true;
    }

    public boolean cacheData(String id, V object) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, id, object})).booleanValue();
        }
        // Delegates with DEFAULT_EXPIRE_TIME as the lifetime.
        return cacheData(id, object, DEFAULT_EXPIRE_TIME);
    }

    @Override
    public V getCache(String id) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (V) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, id});
        }
        // An expired entry is not removed here: the read returns null, but the entry keeps its
        // slot until it is evicted, overwritten or removed.
        CacheEntry cacheEntry = getCache().get(id);
        if (cacheEntry != null && !isExpired(cacheEntry)) {
            return (V) cacheEntry.data;
        }
        return null;
    }

    @Override
    public boolean removeCache(String id) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, id})).booleanValue();
        }
        // Returns true only when an entry existed for id, whether or not it had expired.
        return getCache().remove(id) == null ? false : true;
    }

    @Override
    public void clear() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        } else {
            getCache().evictAll();
        }
    }

    private boolean isExpired(CacheEntry cacheEntry) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, cacheEntry})).booleanValue();
        }
        if (cacheEntry != null) {
            // Example: an entry stored at 1,000 ms with a lifetime of 1,800,000 is read at
            // 1,801,000, giving 1,800,000 >= 1,800,000, so it counts as expired. A lifetime of 0
            // or less makes every read miss.
            return System.currentTimeMillis() - cacheEntry.cacheTime >= cacheEntry.expireTime;
        }
        return true;
    }

    /**
     * Pairs a value with its store time and lifetime. Only wrap sets cacheTime and expireTime, so
     * setData swaps the value without restarting the clock.
     */
    public static class CacheEntry <T> {
        private T data;
        private long cacheTime;
        private long expireTime;
        private static transient ISurgeon $surgeonFlag;

        public static <D>CacheEntry<D> wrap(D data, long expireTime) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (CacheEntry) $surgeonFlag.surgeon$dispatch("1", new Object[]{data, expireTime});
            }
            CacheEntry<D> cacheEntry = new CacheEntry<D>();
            cacheEntry.data = data;
            cacheEntry.cacheTime = System.currentTimeMillis();
            cacheEntry.expireTime = expireTime;
            return cacheEntry;
        }

        public T getData() {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (T) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            }
            return data;
        }

        public void setData(T data) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, data});
            } else {
                this.data = data;
            }
        }
    }
}
