/*
 * Keeps up to ten arbitrary objects in memory under string keys as one process-wide instance
 * implementing DeletableCache. Reads and writes go through an androidx LruCache, and exceptions
 * from it become a null result or a false return instead of propagating.
 */
package com.alibaba.wireless.roc.cache;

import androidx.collection.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.DeletableCache;

public class MemCache implements DeletableCache {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The holder class is initialized on first access to INSTANCE, so getInstance creates the
     * cache lazily and only once.
     */
    public static class SingletonHolder {
        private static final MemCache INSTANCE = new MemCache();

        private SingletonHolder() {}
    }

    public static MemCache getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (MemCache) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private LruCache<String, Object> mCache;
    private MemCache() {
        // sizeOf is not overridden, so each entry counts as 1 and the limit is ten entries;
        // putting an eleventh evicts the least recently used one.
        mCache = new LruCache<String, Object>(10);
    }
    @Override
    public boolean clean() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        mCache.evictAll();
        return true;
    }

    @Override
    public Object getCache(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return surgeon.surgeon$dispatch("3", new Object[]{this, key});
        }
        // LruCache.get throws NullPointerException for a null key, which is caught here and yields
        // null, the same as a miss.
        try {
            return mCache.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getCacheSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Long) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Entry count from 0 to 10, not bytes.
        return mCache.size();
    }

    @Override
    public boolean putCache(String key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, key, value});
        }
        // A null key or value makes LruCache.put throw, giving false; an existing key has its
        // value replaced and becomes most recently used.
        try {
            mCache.put(key, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public boolean removeCache(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, key});
        }
        // Returns true whether or not the key was present; only a thrown exception, such as for a
        // null key, gives false.
        try {
            mCache.remove(key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
