/*
 * Decides whether the subscribe feature is on by reading the "support_subscribe" business config,
 * with an Env default of "1"; only the exact string "1" counts as enabled.
 */
package com.taobao.message.kit.configurable

import com.taobao.message.kit.config.ConfigCenterManager
import com.taobao.message.kit.util.Env

import kotlin.jvm.JvmStatic

object ConfigurableFeatureUtil {
    const val PROPS_KEY_SUPPORT_SUBSCRIBE = "supportSubscribe"
    /**
     * 是否支持服务号
     */
    @JvmStatic
    fun isSupportSubscribe(): Boolean {
        val businessConfig = ConfigCenterManager.getBusinessConfig("support_subscribe",Env.getDefaultConfig("support_subscribe","1"))
        return businessConfig == "1"
    }

}
