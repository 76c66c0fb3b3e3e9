/*
 * Holds the search disaster recovery settings from one Orange configuration namespace and exposes
 * them as read-only string properties such as "false". init registers a listener once, and each
 * callback for that namespace runs initConfig, which overwrites the cached fields. Until that
 * happens the getters return the built-in defaults. unregisterListener drops the registration and
 * clears the guard so that init can register again.
 */
package com.alibaba.wireless.newsearch.result.exp

import com.taobao.orange.OrangeConfig

/**
 * 搜索业务配置中心
 */
object SearchConfigCenter {

    /**
     * 搜索灾备的key
     */
    private const val CONFIG_SEARCH_DISASTER_RECOVERY = "android_search_result_disaster_recovery"

    /**
     * 是否初始化
     */
    private var init = false

    /**
     * 默认的灾备的url
     */
    private var baseUrl = "https://search-failover-storage.example/app/"

    /**
     * 是否开启灾备, 默认是关闭
     */
    private var recoveryEnabled = "false"

    /**
     * android_search_result_disaster_recovery中相关的key
     * baseUrl
     * enable:"default": "false"
     * newEnable:"default": "false"
     * expCaseEnable:"default": "false"
     */

    /**
     * 实验case是否开启灾备
     */
    private var expCaseRecoveryEnabled = "false"

    /**
     * 是否开启新灾备
     */
    private var newRecoveryEnabled = "false"

    /**
     * 获取搜索灾备的根域名地址
     */
    val disasterRecoveryBaseUrl: String
        get() = baseUrl

    /**
     * 是否开启灾备
     */
    val isDisasterRecoveryEnabled: String
        get() = recoveryEnabled

    /**
     * 实验case是否开启灾备
     */
    val isExpCaseRecoveryEnabled: String
        get() = expCaseRecoveryEnabled


    /**
     * 是否开启新灾备
     */
    val isNewDisasterRecoveryEnabled: String
        get() = newRecoveryEnabled

    fun init() {
        // The guard stops repeated init calls from registering the listener more than once, and it
        // is only set after registerListener returns.
        if (init) {
            return
        }
        OrangeConfig.getInstance().registerListener(arrayOf(CONFIG_SEARCH_DISASTER_RECOVERY), { namespace, _ ->
            initConfig(namespace)
        }, true)
        init = true
    }

    private fun initConfig(namespace: String) {
        if (namespace == CONFIG_SEARCH_DISASTER_RECOVERY) {
            // baseUrl and enable fall back to their current cached values, so a missing key keeps
            // the last value. newEnable and expCaseEnable fall back to "false" on every update.
            baseUrl = OrangeConfig.getInstance().getConfig(CONFIG_SEARCH_DISASTER_RECOVERY, "baseUrl", baseUrl)
            recoveryEnabled = OrangeConfig.getInstance().getConfig(CONFIG_SEARCH_DISASTER_RECOVERY, "enable", recoveryEnabled)
            newRecoveryEnabled = OrangeConfig.getInstance().getConfig(CONFIG_SEARCH_DISASTER_RECOVERY, "newEnable", "false")
            expCaseRecoveryEnabled = OrangeConfig.getInstance().getConfig(CONFIG_SEARCH_DISASTER_RECOVERY, "expCaseEnable", "false")
        }
    }

    fun unregisterListener() {
        OrangeConfig.getInstance().unregisterListener(arrayOf(CONFIG_SEARCH_DISASTER_RECOVERY))
        init = false
    }

}
