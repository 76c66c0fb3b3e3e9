package com.alibaba.wireless.cyber.v2.cache

import java.util.concurrent.ConcurrentHashMap

object ProtocolCacheCenter {

    private val protocolCacheMap = ConcurrentHashMap<String, ProtocolCache>()

    /**
     * Check-then-put is not atomic, so two racing callers may each create a ProtocolCache for one
     * biz.
     */
    operator fun get(biz: String): ProtocolCache {
        return if (!protocolCacheMap.containsKey(biz)) {
            val protocol = ProtocolCache(biz)
            protocolCacheMap[biz] = protocol
            protocol
        } else protocolCacheMap[biz]!!
    }

}
