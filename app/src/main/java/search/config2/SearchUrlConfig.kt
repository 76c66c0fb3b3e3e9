/*
 * Holds search-related H5 URLs and feature flags that Orange remote config can replace at runtime.
 * Each field starts with a built-in default. After registerConfigListener is called,
 * onOrangeConfigChanged re-reads the keys of whichever namespace changed and overwrites the
 * fields. The getters return whatever value was last stored, so before registration, or before the
 * first callback, callers get the defaults.
 */
package search.config2

import com.taobao.orange.OrangeConfig

/**
 * 搜索 H5 页面 URL 配置工具类
 */
object SearchUrlConfig {
    /**
     * Set to true only after the registerListener call returns, and never reset.
     */
    private var listenerRegistered = false

    // 搜索结果页容灾配置
    private var disasterRecoveryBaseUrl =
        "https://search-failover.example/app/"
    /**
     * The flags are kept as the strings "true" or "false", not as Booleans, so callers must
     * compare the text.
     */
    private var disasterRecoveryEnabled = "false"
    private var newEnabled = "false"
    private var expCaseEnabled = "false"

    // 地图/多模态搜索配置
    private var multiModeSearchUrl =
        "https://app.example/kapp/search.input/weex-search-input-app/search?wh_weex=true&weex_mode=dom&__removesafearea__=1&__existtitle__=1"
    private var mapGuideBaseUrl =
        "https://app.example/kapp/88cha-fe/88cha-site/visitProductMap?__existtitle__=1&__removesafearea__=1&__immersive__=1"

    /**
     * Orange 配置变化监听回调
     */
    private fun onOrangeConfigChanged(namespace: String, key: MutableMap<String, String>?) {
        // The map of changed keys is not consulted; every key of the namespace that changed is
        // read again from OrangeConfig.
        when (namespace) {
            "android_search_result_disaster_recovery" -> {
                // 容灾配置
                disasterRecoveryBaseUrl = OrangeConfig.getInstance().getConfig(
                    namespace, "baseUrl", disasterRecoveryBaseUrl
                )
                // The current value is the fallback, so a key missing from the config keeps the
                // last value that was seen.
                disasterRecoveryEnabled = OrangeConfig.getInstance().getConfig(
                    namespace, "enable", disasterRecoveryEnabled
                )
                // The fallback is the literal "false", so a missing key switches the flag off even
                // if it was on before.
                newEnabled = OrangeConfig.getInstance().getConfig(
                    namespace, "newEnable", "false"
                )
                expCaseEnabled = OrangeConfig.getInstance().getConfig(
                    namespace, "expCaseEnable", "false"
                )
            }

            "android_map_guide_search_config" -> {
                // 地图配置
                multiModeSearchUrl = OrangeConfig.getInstance().getConfig(
                    namespace, "se_factory_multi_model_input_weex2_url", multiModeSearchUrl
                )
                mapGuideBaseUrl = OrangeConfig.getInstance().getConfig(
                    namespace, "baseLink", mapGuideBaseUrl
                )
            }
        }
    }

    /**
     * 获取当前的搜索结果容灾基础 URL
     *
     * @return 容灾基础 URL
     */
    fun getBaseUrl(): String = disasterRecoveryBaseUrl

    /**
     * 获取地图引导页面基础 URL
     *
     * @return 地图引导页基础 URL
     */
    fun getMapGuideBaseUrl(): String = mapGuideBaseUrl

    /**
     * 获取多模态搜索 URL
     *
     * @return 多模态搜索 URL
     */
    fun getMultiModeSearchUrl(): String = multiModeSearchUrl

    /**
     * 注册配置变化监听器
     * 注意：监听器只注册一次
     */
    fun registerConfigListener() {
        // Repeated calls return here, so the callback is registered at most once for this object.
        if (listenerRegistered) return

        OrangeConfig.getInstance().registerListener(
            arrayOf(
                "android_search_result_disaster_recovery", "android_map_guide_search_config"
            ), ::onOrangeConfigChanged, true
        )
        listenerRegistered = true
    }

    /**
     * newEnable 开关的配置值
     *
     * @return "true": 启用, "false": 禁用
     */
    fun isNewEnabled(): String {
        return newEnabled
    }

    fun isExpCaseEnabled(): String {
        return expCaseEnabled
    }
}
