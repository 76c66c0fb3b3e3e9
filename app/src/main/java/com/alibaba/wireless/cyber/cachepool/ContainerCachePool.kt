/*
 * Keeps one shared ILocalCache per key in a process-wide concurrent map, built on first request
 * and dropped when cleared.
 */
package com.alibaba.wireless.cyber.cachepool

import com.alibaba.wireless.cyber.repository.CyberLocalCache
import com.alibaba.wireless.cyber.repository.ILocalCache
import java.util.concurrent.ConcurrentHashMap

object ContainerCachePool {

    private val map = ConcurrentHashMap<String, ILocalCache>()

    // 返回ILocalCache或者null
    fun getContainerCache(key : String) : ILocalCache? {
        return map[key]
    }

    fun getOrPutNewCache(key : String) : ILocalCache {
        return map[key] ?: CyberLocalCache(key).let {
            // If another thread stored a cache first, putIfAbsent returns that one, so all callers
            // share one instance and the newly built cache is dropped.
            map.putIfAbsent(key, it) ?: it
        }
    }

    fun clearContainerCache(key : String) {
        map.remove(key)
    }

}
