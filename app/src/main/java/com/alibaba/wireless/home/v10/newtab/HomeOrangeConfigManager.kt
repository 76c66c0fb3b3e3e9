/*
 * Keeps home-page feature switches that come from the Orange remote configuration service and
 * exposes them as plain getters and fields. The init block runs the first time the object is
 * touched and registers one listener per namespace. When a namespace updates, its listener reads
 * keys through ConfigHelper2 and turns "true" strings into booleans. It then either writes them to
 * CacheStore preferences or sets a public field directly. Most getters read their preference once
 * and return that cached copy afterwards, so a later listener write is seen only by a getter not
 * yet called, except the tab RecyclerView switch, whose listener also refreshes the cached field.
 */
package com.alibaba.wireless.home.v10.newtab

import storage.CacheStore
import app.recommend2.RecommendPrefs
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import com.taobao.tao.log.TLog
import kotlin.jvm.JvmStatic

/**
 * 配置管理器
 */
object HomeOrangeConfigManager {

    /**
     * Orange namespace names. Several also serve as CacheStore preference keys, so the listener
     * that writes a key and the getter that reads it must keep using the same constant.
     */
    private const val NAME_SPACE_ENABLE_FILLER = "home_enable_filler"
    private const val NAME_SPACE_ENABLE_MOTION_STRATEGY = "enable_motion_strategy"
    private const val NAME_HOME_PAGE_CONFIG = "home_page_config"
    private const val NAME_HOME_NEW_SERVICE_CONTAINER = "home_new_container"
    private const val NAME_HOME_FALLBACK_USE_NEW_B = "home_fallback_use_new_b"
    private const val NAME_SPACE_MUTEX_OPT = "home_mutex_opt"
    private const val NAME_SPACE_ITEM_DECORATION_OPT = "home_item_decoration_opt"
    private const val NAME_SPACE_CONAN_REPORTER_CONFIG = "conan_reporter_config"
    private const val NAME_SPACE_HOME_OLD_B_FIX = "home_old_b_fix"
    private const val NAME_SPACE_HOME_WIDGET_SHOW_CONFIG = "area_setting_config"

    private const val NAME_SPACE_TILE_CONFIG = "tile_config"

    // 老版首页C预加载推荐列表开关
    private const val NAME_SPACE_OLD_C_PRERENDER_CONFIG = "old_c_prerender_config"
    private const val NAME_SPACE_ENABLE_OLD_C_REC_ASSET_CONFIG = "old_c_rec_asset_config"
    private const val NAME_SPACE_TAB_RV_CACHE_CONFIG = "tab_rv_cache_config"
    // 工厂 agent 调用开关
    private const val NAME_SPACE_FIND_FACTORY_AGENT = "find_factory_agent_2"
    // lhb 互动暂停开关（默认关闭）
    private const val NAME_HOME_LHB_CONFIG = "fix_home_lhb_config"
    /**
     * Key inside the LHB namespace. Only the string "1", after trimming, counts as enabled, so the
     * default "0" keeps the pause off when Orange has no value.
     */
    private const val KEY_LHB_INTERACTIVE_PAUSE_ENABLE = "lhbInteractivePauseEnabled"
    private const val DEFAULT_LHB_INTERACTIVE_PAUSE_ENABLE = "0"

    /**
     * Memo fields for the preference-backed getters, where null means not read yet. No code here
     * resets them to null, and only enableTabRvClearCache is ever refreshed by a listener.
     */
    private var enableMotionStrategy: Boolean? = null
    private var enableBNewContainer: Boolean? = null
    private var fallbackUseNewB: Boolean? = null
    private var mutexOptEnable: Boolean? = null
    private var itemDecorationOpt: Boolean? = null
    /**
     * Evaluated once on first access and kept for the rest of the process, so a later Orange push
     * does not change it. A null result, or any text other than "1" after trimming, gives false:
     * "true" or "2" gives false, while " 1 " gives true.
     */
    private val lhbInteractivePauseEnabled by lazy {
        OrangeConfig.getInstance()
            .getConfig(
                NAME_HOME_LHB_CONFIG,
                KEY_LHB_INTERACTIVE_PAUSE_ENABLE,
                DEFAULT_LHB_INTERACTIVE_PAUSE_ENABLE
            )
            ?.trim() == "1"
    }

    /**
     * 是否继续请求B区域接口
     */
    var enable_old_b_request_net: Boolean = true

    /**
     * 豪货区域重新布局开关
     */
    var enable_Haohuo_re_layout: Boolean = true

    /**
     * 豪货区域是否使用新的Context
     */
    var enable_haohuo_use_new_context: Boolean = true

    /**
     * 是否开启站位逻辑
     */
    var enableFiller: Boolean = false

    private var enableOldCPrerenderRec: Boolean? = null

    private var enableTabRvClearCache: Boolean? = null

    // 空实现，调用时触发对象初始化以注册监听
    fun initConfig() {
    }

    @JvmStatic
    fun isLhbInteractivePauseEnabled(): Boolean {
        return lhbInteractivePauseEnabled
    }

    /**
     * Reads the preference that the home_page_config listener writes under
     * "enable_motion_strategy", defaulting to true when nothing is stored. The first result is
     * cached, so later writes are not seen for the rest of the process.
     */
    fun getEnableMotionStrategy(): Boolean {
        if (enableMotionStrategy == null) {
            enableMotionStrategy = CacheStore.getPreferences()
                .getBoolean(NAME_SPACE_ENABLE_MOTION_STRATEGY, true)
        }

        return enableMotionStrategy!!
    }

    /**
     * The preference key here is a literal rather than a constant and must match the key the
     * old_c_prerender_config listener writes. It defaults to false, so prerendering stays off
     * unless true was stored before this first call.
     */
    fun getEnableOldCPrerenderRec(): Boolean {
        if (enableOldCPrerenderRec == null) {
            enableOldCPrerenderRec = CacheStore.getPreferences()
                .getBoolean("enable_old_c_prerender_rec", false)
        }

        return enableOldCPrerenderRec!!
    }

    /**
     * Defaults to true. Unlike the sibling getters, its cached field is also overwritten by the
     * tab_rv_cache_config listener, so an Orange update takes effect on the next call.
     */
    fun getEnableTabRvClearCache(): Boolean {
        if (enableTabRvClearCache == null) {
            enableTabRvClearCache = CacheStore.getPreferences()
                .getBoolean(NAME_SPACE_TAB_RV_CACHE_CONFIG, true)
        }

        return enableTabRvClearCache!!
    }

    /**
     * Same read-once pattern as the other getters, defaulting to true when the new-container
     * listener has never stored a value.
     */
    fun obtainEnableNewServiceContainer(): Boolean {
        if (enableBNewContainer == null) {
            enableBNewContainer = CacheStore.getPreferences()
                .getBoolean(NAME_HOME_NEW_SERVICE_CONTAINER, true)
        }

        return enableBNewContainer ?: true
    }

    /**
     * Defaults to true when the home_fallback_use_new_b listener has never stored a value. The
     * first read is cached for the rest of the process.
     */
    fun obtainFallbackUseNewB(): Boolean {
        if (fallbackUseNewB == null) {
            fallbackUseNewB = CacheStore.getPreferences()
                .getBoolean(NAME_HOME_FALLBACK_USE_NEW_B, true)
        }

        return fallbackUseNewB ?: true
    }

    /**
     * Defaults to false here, while the mutex listener treats a missing remote key as "true". So
     * the switch is off until a callback has been persisted, and on after a callback without the
     * key, once read afresh.
     */
    fun getEnableMutexOpt(): Boolean {
        if (mutexOptEnable == null) {
            mutexOptEnable = CacheStore.getPreferences()
                .getBoolean(NAME_SPACE_MUTEX_OPT, false)
        }

        return mutexOptEnable!!
    }

    /**
     * Defaults to true, matching the remote default the item-decoration listener uses. The first
     * read is cached.
     */
    fun getItemDecorationOpt(): Boolean {
        if (itemDecorationOpt == null) {
            itemDecorationOpt = CacheStore.getPreferences()
                .getBoolean(NAME_SPACE_ITEM_DECORATION_OPT, true)
        }
        return itemDecorationOpt!!
    }

    /**
     * Listeners are registered in this order when the object is first initialised, which calling
     * initConfig forces. Each callback checks that the namespace matches its own before reading.
     * Values are fetched through ConfigHelper2 rather than from the args map passed in.
     */
    init {

        /**
         * 首页互斥优化开关
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_MUTEX_OPT),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_MUTEX_OPT == namespace) {
                            // Only the exact lowercase string "true" enables the switch; "True" or
                            // "1" would store false.
                            val value = ConfigHelper2.getInstance().getConfig(NAME_SPACE_MUTEX_OPT, "enable_mutex_opt", "true")

                            // As called here, putBoolean and putInt take the value first and the
                            // key second, whereas putString takes the key first.
                            CacheStore.putBoolean(
                                value == "true",
                                NAME_SPACE_MUTEX_OPT
                            )
                        }
                    }
                },
                true
        )

        /**
         * 首页ItemDecoration优化开关
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_ITEM_DECORATION_OPT),
            object : OConfigListener {
                override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                    if (NAME_SPACE_ITEM_DECORATION_OPT == namespace) {
                        val value = ConfigHelper2.getInstance().getConfig(NAME_SPACE_ITEM_DECORATION_OPT, "enable_item_decoration_opt", "true")

                        CacheStore.putBoolean(
                            value == "true",
                            NAME_SPACE_ITEM_DECORATION_OPT
                        )
                    }
                }
            },
            true
        )

        /**
         * 老版首页C预加载推荐列表开关
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_OLD_C_PRERENDER_CONFIG),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_OLD_C_PRERENDER_CONFIG == namespace) {
                            // Writes under the literal key read by getEnableOldCPrerenderRec, not
                            // under the namespace name. The remote default is "false".
                            val value = ConfigHelper2.getInstance().getConfig(NAME_SPACE_OLD_C_PRERENDER_CONFIG, "enable_old_c_prerender_rec", "false")
                            CacheStore.putBoolean(
                                value == "true",
                                "enable_old_c_prerender_rec"
                            )
                        }
                    }
                },
                true
        )

        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_ENABLE_OLD_C_REC_ASSET_CONFIG),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_ENABLE_OLD_C_REC_ASSET_CONFIG == namespace) {
                            // Stores the raw string rather than a parsed boolean, and in
                            // RecommendPrefs rather than CacheStore. Whoever reads
                            // "enable_old_c_rec_asset" must therefore do its own comparison.
                            RecommendPrefs.putString(
                                "enable_old_c_rec_asset",
                                ConfigHelper2.getInstance().getConfig(NAME_SPACE_ENABLE_OLD_C_REC_ASSET_CONFIG, "enable_old_c_rec_asset", "true")
                            )
                        }
                    }
                },
                true
        )
        /**
         * Tab RecyclerView 缓存清理开关
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_TAB_RV_CACHE_CONFIG),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_TAB_RV_CACHE_CONFIG == namespace) {
                            val value = ConfigHelper2.getInstance().getConfig(NAME_SPACE_TAB_RV_CACHE_CONFIG, "enable_tab_rv_clear_cache", "true")
                            val enabled = value == "true"
                            // Updating the memo field as well as the preference lets
                            // getEnableTabRvClearCache return the new value immediately, not just
                            // in the next process.
                            enableTabRvClearCache = enabled
                            CacheStore.putBoolean(enabled, NAME_SPACE_TAB_RV_CACHE_CONFIG)
                        }
                    }
                },
                true
        )

        /**
         * 工厂 agent 调用开关及地址
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_FIND_FACTORY_AGENT),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_FIND_FACTORY_AGENT == namespace) {
                            // The flag and URL go into one SharedPreferences edit. apply()
                            // publishes both to memory together and writes to disk in the
                            // background, so a reader sees the new flag and URL as a pair.
                            val enable = ConfigHelper2.getInstance().getConfig(NAME_SPACE_FIND_FACTORY_AGENT, "enable", "false") == "true"
                            val url = ConfigHelper2.getInstance().getConfig(NAME_SPACE_FIND_FACTORY_AGENT, "url", "")
                            CacheStore.getPreferences().edit()
                                    .putBoolean("factory_agent_orange_enable", enable)
                                    .putString("factory_agent_orange_url", url)
                                    .apply()
                            // Logs the flag and URL at debug level under the FactoryAgentConfig
                            // tag each time this namespace updates.
                            TLog.logd("FactoryAgentConfig", "Orange find_factory_agent_2 enable=$enable, url=$url")
                        }
                    }
                },
                true
        )

        /**
         * 占位开关
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_ENABLE_FILLER),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: Map<String, String>) {
                        if (NAME_SPACE_ENABLE_FILLER == namespace) {
                            // Sets the public field directly with no persistence. So enableFiller
                            // starts false in every process and changes only when this namespace's
                            // callback runs.
                            enableFiller = ConfigHelper2.getInstance().getConfig(NAME_SPACE_ENABLE_FILLER, "enable_filler", "true") == "true"
                        }
                    }
                },
                true
        )

        /**
         * 首页相关类型配置
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_PAGE_CONFIG),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_HOME_PAGE_CONFIG == namespace) {
                            // These three public fields are overwritten in memory only, so each
                            // process starts with their initial true values until this callback
                            // runs.
                            enable_old_b_request_net = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_old_b_request_net", "true") == "true"
                            enable_Haohuo_re_layout = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_Haohuo_re_layout", "true") == "true"
                            enable_haohuo_use_new_context = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_haohuo_use_new_context", "true") == "true"

                            // Unlike the fields above, the motion strategy value is only
                            // persisted. getEnableMotionStrategy keeps whatever it first read, so
                            // this write mainly affects the next process.
                            val enable_motion_strategy = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_motion_strategy", "true") == "true"
                            CacheStore.putBoolean(enable_motion_strategy, "enable_motion_strategy")
                        }
                    }
                },
                true
        )

        /**
         * 新容器开关
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_NEW_SERVICE_CONTAINER),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_HOME_NEW_SERVICE_CONTAINER == namespace) {
                            // A missing remote key is treated as "true", matching the getter's
                            // default, so the new container stays on unless Orange sends something
                            // else.
                            val value = ConfigHelper2.getInstance().getConfig(NAME_HOME_NEW_SERVICE_CONTAINER, "enable_new_container", "true")

                            CacheStore.putBoolean(
                                    value == "true",
                                    NAME_HOME_NEW_SERVICE_CONTAINER
                            )
                        }
                    }
                },
                true
        )

        /**
         * 降级时是否使用新B区域
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_FALLBACK_USE_NEW_B),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_HOME_FALLBACK_USE_NEW_B == namespace) {
                            // Same pattern as the new-container switch: "true" by default, stored
                            // under the namespace name that obtainFallbackUseNewB reads.
                            val value = ConfigHelper2.getInstance().getConfig(NAME_HOME_FALLBACK_USE_NEW_B, "fallback_use_new_b", "true")

                            CacheStore.putBoolean(
                                    value == "true",
                                    NAME_HOME_FALLBACK_USE_NEW_B
                            )
                        }
                    }
                },
                true
        )

        /**
         * Conan 上报配置
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_CONAN_REPORTER_CONFIG),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_CONAN_REPORTER_CONFIG == namespace) {
                            // The Conan settings are stored three ways: the flag as a boolean, the
                            // sample rate as the raw string without parsing, and the retry count
                            // as an int.
                            val reporter =
                                ConfigHelper2.getInstance().getConfig(NAME_SPACE_CONAN_REPORTER_CONFIG, "enable_conan_reporter", "true") == "true"
                            val reporterRate =
                                ConfigHelper2.getInstance().getConfig(NAME_SPACE_CONAN_REPORTER_CONFIG, "conan_reporter_sample_rate", "0.00005")
                            val conanMaxRetryCnt =
                                ConfigHelper2.getInstance().getConfig(NAME_SPACE_CONAN_REPORTER_CONFIG, "max_retry_cnt", "15")
                            CacheStore.putBoolean(
                                    reporter,
                                    "enable_conan_reporter"
                            )
                            CacheStore.putString(
                                    "conan_reporter_sample_rate",
                                    reporterRate
                            )
                            // An unparsable retry count falls back to 15. For example, "20" stores
                            // 20, while "abc" or "2.5" stores 15.
                            CacheStore.putInt(
                                    conanMaxRetryCnt.toIntOrNull() ?: 15,
                                    "max_retry_cnt"
                            )
                        }
                    }
                },
                true
        )

        /**
         * 老版B区域相关功能兜底开关
         */
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_HOME_OLD_B_FIX),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_HOME_OLD_B_FIX == namespace) {
                            // Two independent switches for the old B area, each stored under its
                            // own key rather than under the namespace name.
                            val fix = ConfigHelper2.getInstance().getConfig(NAME_SPACE_HOME_OLD_B_FIX, "enable_fix_component", "true")
                            val fix2 = ConfigHelper2.getInstance().getConfig(NAME_SPACE_HOME_OLD_B_FIX, "enable_fix_old_b_protocol", "true")

                            CacheStore.putBoolean(
                                    fix == "true",
                                    "enable_fix_component"
                            )

                            CacheStore.putBoolean(
                                    fix2 == "true",
                                    "enable_fix_old_b_protocol"
                            )
                        }
                    }
                },
                true
        )

        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_HOME_WIDGET_SHOW_CONFIG),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_HOME_WIDGET_SHOW_CONFIG == namespace) {
                            // Widget visibility defaults to false, so it is stored as shown only
                            // when Orange sends exactly "true".
                            val show = ConfigHelper2.getInstance().getConfig(NAME_SPACE_HOME_WIDGET_SHOW_CONFIG, "show_widget", "false") == "true"
                            CacheStore.putBoolean(
                                    show,
                                    "show_widget"
                            )
                            // Logs the stored visibility under the WidgetProvider tag on each
                            // update.
                            TLog.logd("WidgetProvider", "OrangeGetSp: $show")
                        }
                    }
                },
                true
        )

        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_TILE_CONFIG),
                object : OConfigListener {
                    override fun onConfigUpdate(namespace: String, args: MutableMap<String, String>) {
                        if (NAME_SPACE_TILE_CONFIG == namespace) {
                            // Label and URL are stored exactly as received, with no validation,
                            // under keys named after their Orange keys.
                            val label = ConfigHelper2.getInstance().getConfig(NAME_SPACE_TILE_CONFIG, "tile_label", "")
                            val url = ConfigHelper2.getInstance().getConfig(NAME_SPACE_TILE_CONFIG, "tile_url", "")
                            CacheStore.putString(
                                    "tile_label",
                                    label
                            )

                            CacheStore.putString(
                                    "tile_url",
                                    url
                            )
                        }
                    }
                },
                true
        )
    }

}
