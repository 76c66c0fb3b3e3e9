/*
 * Holds the shared config data and registers one listener for the TwistedConfig namespace in
 * Orange config. compareAndSet lets only the first init call register, and any failure during
 * registration is swallowed.
 */
package com.alibaba.wireless.twist.config

import com.taobao.orange.OrangeConfig
import java.util.concurrent.atomic.AtomicBoolean

object TFConfig {

    private val inited = AtomicBoolean(false)

    const val TWISTED_ORANGE_CONFIG = "TwistedConfig"

    @JvmField
    val configData = TFConfigData()

    fun init() {
        if (inited.compareAndSet(false, true)) {
            try {
                OrangeConfig.getInstance().registerListener(arrayOf<String>(TWISTED_ORANGE_CONFIG), TFConfigListener(), true)
            } catch (e: Throwable) {
            }
        }
    }
}
