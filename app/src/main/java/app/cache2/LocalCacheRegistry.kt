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
     * Two threads racing on a new key may each build a cache, but only the first one stored is
     * returned to both.
     */
    fun getOrCreateCache(pageKey: String): ILocalCache {
        val cache = cacheMap[pageKey]
        if (cache != null) {
            return cache
        }
        val newCache = AvfsLocalCache(pageKey)
        return cacheMap.putIfAbsent(pageKey, newCache) ?: newCache
    }
}
