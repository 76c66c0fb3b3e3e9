package app.cache2

import com.alibaba.wireless.cyber.repository.ILocalCache
import cyber.cache.AvfsLocalCache
import java.util.concurrent.ConcurrentHashMap

/**
 * One cache per page key, shared process-wide; entries stay until removeCache is called for that
 * key.
 */
object LocalCacheRegistry {

    private val cacheMap = ConcurrentHashMap<String, ILocalCache>()

    fun removeCache(pageKey: String) {
        cacheMap.remove(pageKey)
    }

    fun getCache(pageKey: String): ILocalCache? {
        return cacheMap[pageKey]
    }

    /**
     * Check-then-put is not atomic, so two threads racing on a new key can each build a cache and
     * the later put wins.
     */
    fun getOrCreateCache(pageKey: String): ILocalCache {
        val cache = cacheMap[pageKey]
        if (cache != null) {
            return cache
        }
        val newCache = AvfsLocalCache(pageKey)
        cacheMap[pageKey] = newCache
        return newCache
    }
}
