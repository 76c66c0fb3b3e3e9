/*
 * Lazily creates one ViewCache per biz key and returns the stored instance on later calls.
 */
package com.alibaba.wireless.cyber.v2.cache

import java.util.concurrent.ConcurrentHashMap

object ViewCacheCenter {

    private val viewCacheMap = ConcurrentHashMap<String, ViewCache>()

    fun get(biz: String): ViewCache {
        return if (!viewCacheMap.containsKey(biz)) {
            val viewCache = ViewCache()
            viewCacheMap[biz] = viewCache
            viewCache
        } else viewCacheMap[biz]!!
    }

}
