/*
 * Reads the unableFixListReachTop switch from Orange config, caching each delivered value as the
 * fallback for when nothing is delivered.
 */
package app.zip.check

import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.taobao.orange.OrangeConfig

object CyberConfig {

    val cache = ContainerCacheFacade("cyber_config")

    /** 配置 unableFixListReachTop；未下发时读取缓存值（默认 false） */
    fun isUnableFixListReachTop(): Boolean {
        val config = OrangeConfig.getInstance()
            .getConfig("cyber_config","unableFixListReachTop", "none")
        // "none" is the default passed above and means nothing was delivered, so the cached
        // Boolean is used, or false if none was cached.
        if (config=="none") {
            return cache.getObject("unableFixListReachTop") as? Boolean ?: false
        }
        // Any delivered value other than the exact string "true" is stored and returned as false.
        cache.put("unableFixListReachTop", "true" == config)
        return "true" == config
    }
}
