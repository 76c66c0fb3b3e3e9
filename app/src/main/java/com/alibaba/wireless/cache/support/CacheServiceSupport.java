/*
 * Provides caches in two forms: one default deletable cache and one default persisted cache, plus
 * per-business-name caches created on first request and reused afterwards. init only records the
 * Context. doLazyInit later takes the application Context if none was given and builds the two
 * default caches, so the no-argument getters return null until doLazyInit has run. Every method
 * first offers the call to the $surgeonFlag hook and, if the hook accepts it, returns the hook's
 * result instead.
 */
package com.alibaba.wireless.cache.support;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.CacheService;
import com.alibaba.wireless.cache.DeletableCache;
import com.alibaba.wireless.cache.PersistedCache;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;

import com.alibaba.wireless.cache.support.DeletableCacheImpl;
import caches.SharedCacheImpl;

public class CacheServiceSupport extends LazyInitService implements CacheService {
    private static transient ISurgeon $surgeonFlag;
    private Context context;
    /**
     * Holds one cache per bizName, filled lazily by getDeletableCache(String). It is kept apart
     * from persistedCacheMap, so the same name gives two distinct SharedCacheImpl objects.
     */
    private HashMap<String, DeletableCache> deletableCacheMap = new HashMap<>();
    private DeletableCache deletableCache;
    private HashMap<String, PersistedCache> persistedCacheMap = new HashMap<>();
    private PersistedCache persistedCache;

    @Override
    public DeletableCache getDeletableCache() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (DeletableCache) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return deletableCache;
    }

    @Override
    public PersistedCache getPersistedCache() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (PersistedCache) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
        return persistedCache;
    }

    /**
     * Returns null unless the hook handles the call; nothing else here uses the arguments.
     */
    @Override
    public DeletableCache createDeletableCache(String bizName, String storeType, int memCacheMaxSize) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (DeletableCache) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, bizName, storeType, memCacheMaxSize});
        }
        return null;
    }

    @Override
    public PersistedCache createPersistedCache(String bizName, String storeType, int memCacheMaxSize) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (PersistedCache) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, bizName, storeType, Integer.valueOf(memCacheMaxSize)});
        }
        return null;
    }

    @Override
    public void init(Context context, ServiceConfig serviceConfig) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, serviceConfig});
            return;
        }
        this.context = context;
    }


    @Override
    public DeletableCache getDeletableCache(String bizName) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (DeletableCache) $surgeonFlag.surgeon$dispatch("10", new Object[]{this, bizName});
        }
        // HashMap accepts a null key, so a null bizName also gets its own cache. Example: two
        // calls with "order" create one SharedCacheImpl on the first call and return that same
        // object on the second.
        DeletableCache cache = deletableCacheMap.get(bizName);
        if (cache == null) {
            cache = new SharedCacheImpl();
            deletableCacheMap.put(bizName, cache);
        }
        return cache;
    }

    @Override
    public PersistedCache getPersistedCache(String bizName) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (PersistedCache) $surgeonFlag.surgeon$dispatch("11", new Object[]{this, bizName});
        }
        // Follows the same lookup-or-create flow as the deletable variant, against
        // persistedCacheMap.
        PersistedCache cache = persistedCacheMap.get(bizName);
        if (cache == null) {
            cache = new SharedCacheImpl();
            persistedCacheMap.put(bizName, cache);
        }
        return cache;
    }

    @Override
    public void doLazyInit() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Falls back to the application Context when init was never called or was given null.
        if (context == null) {
            context = AppUtil.getApplication();
        }
        // Recreated on every call, so running doLazyInit twice replaces the objects that the
        // no-argument getters return.
        deletableCache = new DeletableCacheImpl();
        persistedCache = new SharedCacheImpl();
    }

    @Override
    public void destory() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void resume() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public void stop() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
