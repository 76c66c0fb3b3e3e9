/*
 * Reads two order-list switches from the Orange config namespace tab4_orderlist_configs. It keeps
 * the last seen value of each in a ContainerCache for when Orange returns nothing. Both getters
 * follow one path: a returned value is cached as a Boolean and returned. The "none" default
 * instead reads the cache, falling back to false when nothing Boolean is stored.
 */
package com.alibaba.wireless.orderlist.ab

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.container.cache.ContainerCache
import com.taobao.orange.OrangeConfig

object ABConfig {
    private const val CONST_SHOW_LOADING_MODEL_KEY = "showLoading"
    private const val CONST_DISABLE_LOAD_MORE_MODEL_KEY = "disableLoadMore"
    const val CONST_SHOP_CART_MODEL_KEY= "202408201126_1560"

    /**
     * One cache instance holds both switches, each under its own key.
     */
    private val persistCache = ContainerCache(CONST_SHOP_CART_MODEL_KEY)

    /**
     * Whether loading is shown; falls back to the cached value when Orange has no config
     */
    fun getEnableLoadingConfig(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this)) as Boolean
        }
        val config = OrangeConfig.getInstance()
            .getConfig("tab4_orderlist_configs", CONST_SHOW_LOADING_MODEL_KEY, "none")
        // Only the exact string "true" counts, so a value such as "TRUE" or "1" is cached and
        // returned as false.
        if (config == "none") {
            return persistCache.getAsObject(CONST_SHOW_LOADING_MODEL_KEY) as? Boolean ?: false
        } else {
            persistCache.put(CONST_SHOW_LOADING_MODEL_KEY, config == "true")
            return "true" == config
        }
    }

    /**
     * Whether load-more is disabled; falls back to the cached value when Orange has no config
     */
    fun getDisableLoadMoreConfig(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this)) as Boolean
        }
        val config = OrangeConfig.getInstance()
            .getConfig("tab4_orderlist_configs", CONST_DISABLE_LOAD_MORE_MODEL_KEY, "none")
        // In this branch a previously cached value is returned as is, without being refreshed.
        if (config == "none") {
            return persistCache.getAsObject(CONST_DISABLE_LOAD_MORE_MODEL_KEY) as? Boolean ?: false
        } else {
            persistCache.put(CONST_DISABLE_LOAD_MORE_MODEL_KEY, config == "true")
            return "true" == config
        }
    }

    @Transient
    private var surgeonFlag: ISurgeon? = null
}
