/*
 * Reads order-list switches from the Orange config namespace and caches each received value, so it
 * still applies when Orange has none.
 */
package orderlist

import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.taobao.orange.OrangeConfig

/**
 * the config of order list
 */
object BeldaRia {
    @JvmField
    val cache = ContainerCacheFacade("202408201126_1560")

    fun isLoadingShown(): Boolean {
        var cur = false
        val key = "showLoading"
        val configResult = OrangeConfig.getInstance().getConfig(
            "tab4_orderlist_configs",
            key,
            "none"
        )
        // Orange returns the "none" default when the key is absent. The last cached Boolean is
        // used then, or false if none was cached.
        if (configResult == "none") {
            cur = cache.getObject(key) as? Boolean ?: false
        } else {
            // Only the exact string "true" gives true, so "TRUE" is cached as false.
            cache.put(key, configResult == "true")
            cur = "true" == configResult
        }
        return cur
    }

    /**
     * Uses the same lookup, caching and fallback as isLoadingShown.
     */
    fun isLoadMoreDisabled(): Boolean {
        val cur: Boolean
        val key = "disableLoadMore"
        val configResult = OrangeConfig.getInstance().getConfig(
            "tab4_orderlist_configs",
            key,
            "none"
        )
        if (configResult == "none") {
            cur = cache.getObject(key) as? Boolean ?: false
        } else {
            cache.put(key, configResult == "true")
            cur = "true" == configResult
        }
        return cur
    }
}
