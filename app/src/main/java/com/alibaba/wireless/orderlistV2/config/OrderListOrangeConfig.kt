/*
 * Reads similarValidDuration from the tab4_orderlist_configs namespace once, when the object is
 * first initialized. A getter then serves the cached integer, unless the patch hook supports id
 * "1".
 */
package com.alibaba.wireless.orderlistV2.config

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.orange.OrangeConfig

object OrderListOrangeConfig {

    // Hot-patch hook; calls are forwarded to it when a patch is installed
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    private const val DEFAULT_VALID_DURATION = 86400

    /**
     * This initializer runs first and init overwrites it, because an object body initializes in
     * source order. The default is also passed to getConfig as a string, so an absent key parses
     * back to 86400.
     */
    private var cachedSimilarValidDuration = DEFAULT_VALID_DURATION

    init {
        val config = OrangeConfig.getInstance().getConfig("tab4_orderlist_configs", "similarValidDuration", DEFAULT_VALID_DURATION.toString())
        cachedSimilarValidDuration = config.toInt()
    }

    val similarValidDuration: Int
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(OrderListOrangeConfig)) as Int
            }
            return cachedSimilarValidDuration
        }
}
