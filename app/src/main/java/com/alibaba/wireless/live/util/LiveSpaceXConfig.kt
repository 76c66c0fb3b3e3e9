/*
 * Reads live-page switches from one SpaceX namespace under the key "base". The JSONObject is
 * fetched once, the first time the object is touched, and every getter reads that same snapshot.
 * Missing keys read as false through getBooleanValue, except the auto-skip switch.
 */
package com.alibaba.wireless.live.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.spacex.support.SpacexServiceSupport

/**
 * SPX配置获取工具类
 */
object LiveSpaceXConfig {

    private val baseConfigData = SpacexServiceSupport
        .instance().getData("com.alibaba.mobile.common.androidlive", "base", JSONObject() as JSON) as JSONObject

    /**
     * 是否使用历史版本直播间接口
     */
    @JvmStatic
    fun useOldLiveApi(): Boolean {
        return baseConfigData.getBooleanValue("useOldLiveApi")
    }

    /**
     * 异常直播流自动跳过开关，未配置时默认开启
     */
    @JvmStatic
    fun isAutoSkipErrorStreamOn(): Boolean {
        // The explicit key check makes an absent switch mean on, while a stored false still turns
        // it off.
        return if (!baseConfigData.containsKey("autoSkipErrorStreamSwitch")) true else
            baseConfigData.getBooleanValue("autoSkipErrorStreamSwitch")
    }

    /**
     * 是否使用bf-rtc播放地址，默认为false
     */
    @JvmStatic
    fun isUseBfrtcUrl(): Boolean {
        return baseConfigData.getBooleanValue("isUseBfrtcUrl")
    }

    /**
     * 店铺内禁用小窗
     */
    @JvmStatic
    fun disableFloatVideoInShop(): Boolean {
        return baseConfigData.getBooleanValue("disableFloatVideoInShop")
    }
}
