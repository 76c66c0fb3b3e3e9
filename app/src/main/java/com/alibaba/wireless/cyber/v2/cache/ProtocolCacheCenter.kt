package com.alibaba.wireless.cyber.v2.cache

import java.util.concurrent.ConcurrentHashMap

object ProtocolCacheCenter {

    private val protocolCacheMap = ConcurrentHashMap<String, ProtocolCache>()

    /**
     * The insert uses putIfAbsent, so two racing callers for one biz both get the stored
     * ProtocolCache.
     */
    operator fun get(biz: String): ProtocolCache {
        return if (!protocolCacheMap.containsKey(biz)) {
            val protocol = ProtocolCache(biz)
            protocolCacheMap.putIfAbsent(biz, protocol) ?: protocol
        } else protocolCacheMap[biz]!!
    }

}
