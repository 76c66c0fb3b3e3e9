/*
 * Static helpers for reading and writing two caches, a persisted one and a deletable one, both
 * taken from one CacheService. Each method first checks the static $surgeonFlag. When that object
 * is set and supports the method's key, the call is handed to it and the normal body is skipped.
 * Otherwise every read and write goes through getCacheService, which looks the service up on first
 * use and keeps it in the public static field.
 */
package app.cache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.CacheService;

import service.ServiceLocator;

public final class CacheHelper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Filled on first use by getCacheService. Because it is public, a non-null value assigned here
     * directly is returned from then on without any lookup.
     */
    public static CacheService cacheService;

    public static CacheService getCacheService() {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "1")) {
                return (CacheService) surgeon.surgeon$dispatch("1", new Object[0]);
            }
        }
        // The lookup repeats on every call while the field is still null, so a null result from
        // ServiceLocator is not cached.
        if (cacheService == null) {
            cacheService = ServiceLocator.get(CacheService.class);
        }
        return cacheService;
    }

    public static Object readPersisted(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "6")) {
                return surgeon.surgeon$dispatch("6", new Object[]{str});
            }
        }
        return getCacheService().getPersistedCache().getCache(str);
    }

    public static Object readDeletable(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "3")) {
                return surgeon.surgeon$dispatch("3", new Object[]{str});
            }
        }
        return getCacheService().getDeletableCache().getCache(str);
    }

    /**
     * Arguments arrive as (value, key) but are passed to putCache and to the dispatched call as
     * (key, value). The same swap happens in writeDeletable.
     */
    public static void writePersisted(Object obj, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "5")) {
                ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{str, obj})).booleanValue();
                return;
            }
        }
        getCacheService().getPersistedCache().putCache(str, obj);
    }

    public static void writeDeletable(Object obj, String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null) {
            if (InstrumentAPI.support(surgeon, "2")) {
                ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{str, obj})).booleanValue();
                return;
            }
        }
        getCacheService().getDeletableCache().putCache(str, obj);
    }
}
