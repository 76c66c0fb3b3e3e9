/*
 * Looks up the CacheService through ServiceLocator on first use, keeps it in a static field, and
 * reads or writes objects in its persisted cache by string key.
 */
package app.cache3;

import com.alibaba.wireless.cache.CacheService;

import service.ServiceLocator;

public final class CacheHelper {
    public static CacheService cacheService;

    public static CacheService getCacheService() {
        if (cacheService == null) {
            cacheService = ServiceLocator.get(CacheService.class);
        }
        return cacheService;
    }

    public static Object getCache2(String str) {
        return getCacheService().getPersistedCache().getCache(str);
    }

    public static void putCache2(Object obj, String str) {
        getCacheService().getPersistedCache().putCache(str, obj);
    }
}
