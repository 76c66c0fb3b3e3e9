/*
 * Reads live-room switches and strings from the Orange remote config service, across two
 * namespaces: a general one and one for DW rooms. The object keeps no state of its own and asks
 * OrangeConfig on each call. The boolean getters parse the stored string with Kotlin's toBoolean,
 * so only "true" in any letter case counts as on.
 */
package com.alibaba.wireless.live.util

import com.taobao.orange.OrangeConfig

/**
 * 配置服务的直播工具类
 */

object LiveOrangeConfig {
    /**
     * 通用配置-直播
     */
    private const val NAME_SPACE_GENERAL = "general_configuration"
    private const val PARAM_OPT_RTC_STRATEGY = "opt_rtc_strategy"
    private const val PARAM_RTC_SUFFIX = "rtc_suffix"

    /**
     * DW直播间相关开关
     */
    private const val NAME_SPACE_DW = "cbu_dw_configure"
    private const val PARAM_DW_PRELOAD_ENABLE = "preload_enable"
    private const val PARAM_DW_PAGE_ENTER_PRELOAD = "page_enter_preload_enable"
    private const val PARAM_DW_WHITE_LIST = "dw_url_white_list"
    /**
     * Comma-separated entries returned when the DW namespace sets no white list of its own.
     */
    private const val DEFAULT_DW_WHITE_LIST = "http://1688living,http://cbuliving,https://1688live,https://1688living,https://cbuliving," +
            "https://rtmp-cbulive-pull,http://rtmp-cbulive-pull"

    @JvmStatic
    fun optRtcStrategy(): Boolean {
        val value = OrangeConfig.getInstance().getConfig(NAME_SPACE_GENERAL,
            PARAM_OPT_RTC_STRATEGY, "")
        // The default is an empty string. "".toBoolean() is false, and a null result also falls
        // back to false, so an unset key means off.
        return value?.toBoolean() ?: false
    }

    @JvmStatic
    fun getRtcUrlSuffix(): String {
        // An unset key returns an empty string.
        return OrangeConfig.getInstance().getConfig(NAME_SPACE_GENERAL,
            PARAM_RTC_SUFFIX, "")
    }

    @JvmStatic
    fun getDwWhiteList(): String {
        return OrangeConfig.getInstance().getConfig(NAME_SPACE_DW,
            PARAM_DW_WHITE_LIST, DEFAULT_DW_WHITE_LIST)
    }

    @JvmStatic
    fun isDWPreloadEnable(): Boolean {
        val value = OrangeConfig.getInstance().getConfig(NAME_SPACE_DW,
            PARAM_DW_PRELOAD_ENABLE, "false")
        // For example, "TRUE" gives true, while "1" or "yes" give false.
        return value?.toBoolean() ?: false
    }

    @JvmStatic
    fun isDWPageEnterPreload(): Boolean {
        val value = OrangeConfig.getInstance().getConfig(NAME_SPACE_DW,
            PARAM_DW_PAGE_ENTER_PRELOAD, "false")
        return value?.toBoolean() ?: false
    }
}
