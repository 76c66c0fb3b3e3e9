/*
 * Stores JSON values in a persistent container cache together with a save timestamp, and tells
 * whether a saved timestamp is still fresh.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.container.cache.ContainerCache
import com.alibaba.wireless.orderlistV2.config.OrderListOrangeConfig

object FindSimilarAndSameStyleCacheManager {
    private val persistCache = ContainerCache("find_similar_same_style")
    fun saveCache(key: String, value: JSONObject) {
        val jsonObject = JSONObject()
        jsonObject["time"] = System.currentTimeMillis()
        jsonObject["data"] = value
        persistCache.put(key, jsonObject.toJSONString())
    }

    fun getCache(key: String): JSONObject? {
        // Returns the whole stored wrapper with its time and data keys, not only the saved value.
        val persistCacheStr = persistCache.getAsObject(key) as String?
        val persistCacheJson = JSONObject.parseObject(persistCacheStr)
        if (persistCacheJson != null) {
            return persistCacheJson
        }
        return null
    }

    fun isUseCache(lastTime: Long): Boolean {
        // Elapsed time is truncated to whole seconds, so 1999 ms counts as 1; an entry saved 90 s
        // ago with a 120 s duration is used.
        return (System.currentTimeMillis() - lastTime) / 1000 <= OrderListOrangeConfig.similarValidDuration
    }
}
