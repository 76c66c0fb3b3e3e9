/*
 * Reads a boolean switch from Orange's cyber_config namespace, using "none" as the marker for an
 * absent value. Each remote value is copied into a persistent ContainerCache, so the last known
 * setting still applies when Orange has none.
 */
package com.alibaba.wireless.cyber.helper

import com.alibaba.wireless.container.cache.ContainerCache
import com.taobao.orange.OrangeConfig

object ConfigHelp {
    private const val CONST_CYBER_CONFIG_KEY = "cyber_config"
    private const val CONST_DISABLE_LOAD_MORE_MODEL_KEY = "unableFixListReachTop"

    private val persistCache = ContainerCache(CONST_CYBER_CONFIG_KEY)

    fun unableFixListReachTop(): Boolean {
        //通过orange 获取cyber_config,key为CONST_DISABLE_LOAD_MORE_MODEL_KEY的值
        return OrangeConfig.getInstance()
            .getConfig(CONST_CYBER_CONFIG_KEY, CONST_DISABLE_LOAD_MORE_MODEL_KEY, "none").let {
                if ("none" == it) {
                    //如果oranage没有配置，那么从本地缓存中获取
                    return persistCache.getAsObject(CONST_DISABLE_LOAD_MORE_MODEL_KEY) as? Boolean
                        ?: false
                } else {
                    // Example: Orange "true" caches and returns true; any other string, such as
                    // "1", gives false.
                    persistCache.put(CONST_DISABLE_LOAD_MORE_MODEL_KEY, "true" == it)
                    it == "true"
                }
            }
    }
}
