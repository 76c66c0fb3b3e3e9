/*
 * Static entry points for two key-value stores obtained from a CacheService. The
 * putPersistedCache, getPersistedCache and removePersistedCache trio goes to the service's
 * deletable cache, and the putPersisted, getPersisted and removePersisted trio goes to its
 * persisted cache.
 */
package com.alibaba.wireless.cache;

import com.alibaba.wireless.core.ServiceManager;

public class CacheManager {

    private static CacheService cacheService;
    private static boolean isInit;

    /**
     * Looks the service up through ServiceManager only while the field is still null, then returns
     * the stored reference on every later call.
     */
    private static CacheService getCacheService() {
        if (cacheService == null) {
            cacheService = (CacheService) ServiceManager.get(CacheService.class);
        }
        return cacheService;
    }

    /**
     * 本地可删除缓存服务
     */
    public static boolean putPersistedCache(String key, Object value) {
        return getCacheService().getDeletableCache().putCache(key, value);
    }

    public static Object getPersistedCache(String key) {
        return getCacheService().getDeletableCache().getCache(key);
    }

    public static void removePersistedCache(String key) {
        getCacheService().getDeletableCache().removeCache(key);
    }

    /**
     * 本地持久化缓存服务
     */
    public static boolean putPersisted(String key, Object value) {
        return getCacheService().getPersistedCache().putCache(key, value);
    }

    public static Object getPersisted(String key) {
        return getCacheService().getPersistedCache().getCache(key);
    }

    public static void removePersisted(String key) {
        getCacheService().getPersistedCache().removeCache(key);
    }
}
