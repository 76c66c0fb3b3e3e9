/*
 * Routes get and put calls for one named container to a ContainerCache shared by every manager
 * with that name, creating it lazily through a process-wide map on first use.
 */
package com.alibaba.wireless.container.cache;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ContainerCacheManager {


    /**
     * Static, so managers built with the same container name reach the same ContainerCache
     * instance; ConcurrentHashMap lets the common lookup run without locking.
     */
    private static final Map<String, ContainerCache> cacheMap = new ConcurrentHashMap<String, ContainerCache>();
    private String mContainerName;

    public ContainerCacheManager(String containerName){
        mContainerName = containerName;
    }

    /**
     * Unchecked cast: T must match the type that was stored, or a ClassCastException appears where
     * the caller assigns the result.
     */
    public <T>T get(String cacheKey){
        ContainerCache cache = getCacheImpl(mContainerName);
        if(cache != null){
            return (T) cache.getAsObject(cacheKey);
        }
        return null;
    }

    public InputStream getAsStream(String cacheKey){
        ContainerCache cache = getCacheImpl(mContainerName);
        if(cache != null){
            return cache.getAsStream(cacheKey);
        }
        return null;
    }

    public <T>void put(String cacheKey,T object){
        ContainerCache cache = getCacheImpl(mContainerName);
        if(cache != null){
            cache.put(cacheKey,object);
        }
    }

    public void putStream(String cacheKey,InputStream inputStream){
        ContainerCache cache = getCacheImpl(mContainerName);
        if(cache != null){
            cache.put(cacheKey, inputStream);
        }
    }

    /**
     * Double-checked creation: the unlocked read serves the usual hit, and the second read inside
     * the lock stops two threads that both missed from each building a cache for the same name.
     */
    private ContainerCache getCacheImpl(String containerName) {
        ContainerCache cache = cacheMap.get(containerName);
        if(cache == null) {
            synchronized(cacheMap) {
                cache = cacheMap.get(containerName);
                if(cache == null) {
                    cache = new ContainerCache(containerName);
                    cacheMap.put(containerName, cache);
                }
            }
        }
        return cache;
    }
}
