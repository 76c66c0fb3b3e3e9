/*
 * Gives each container name one NextCache, held in a static map so that managers built with the
 * same name read and write the same cache. Every get and put resolves the cache through
 * getCacheImpl and then delegates to it. The results of put are discarded.
 */
package com.alibaba.wireless.cache.next;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NextCacheManager {
    private String mContainerName;

    private static final Map<String, NextCache> cacheMap = new ConcurrentHashMap<String, NextCache>();

    public NextCacheManager(String name) {
        mContainerName = name;
    }


    public <T> T get(String key) {
        NextCache nextCache = getCacheImpl(mContainerName);
        if (nextCache != null) {
            return nextCache.getAsObject(key);
        }
        return null;
    }

    public InputStream getAsStream(String key) {
        NextCache nextCache = getCacheImpl(mContainerName);
        if (nextCache != null) {
            return nextCache.getAsStream(key);
        }
        return null;
    }

    public <T> void put(String key, T value) {
        NextCache nextCache = getCacheImpl(mContainerName);
        if (nextCache != null) {
            nextCache.put(key, value);
        }
    }

    public void putStream(String key, InputStream inputStream) {
        NextCache nextCache = getCacheImpl(mContainerName);
        if (nextCache != null) {
            nextCache.put(key, inputStream);
        }
    }

    /**
     * Uses double-checked creation. The lock-free lookup serves the common case, and the second
     * lookup under the map's lock keeps two threads from each creating a NextCache for the same
     * new name.
     */
    private NextCache getCacheImpl(String containerName) {
        Map<String, NextCache> cacheMap =  NextCacheManager.cacheMap;
        NextCache cache = cacheMap.get(containerName);
        if (cache == null) {
            synchronized (cacheMap) {
                cache = cacheMap.get(containerName);
                if (cache == null) {
                    cache = new NextCache(containerName);
                    cacheMap.put(containerName, cache);
                }
            }
        }
        return cache;
    }
}
