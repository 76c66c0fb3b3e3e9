/*
 * Turns remote configuration pushes into home-page feature flags for the rest of the app. The init
 * block registers one listener per remote namespace, with four separate ones on the home page
 * namespace. Each listener reads its keys through ConfigHelper2, treats only the exact string
 * "true" as enabled, and writes the result into a public var or into PrefsStore. The getters at
 * the bottom read PrefsStore once, keep the answer in a nullable field and return that copy
 * afterwards. So a value pushed later in the same process reaches the public vars at once, but not
 * the cached getters.
 */
package com.alibaba.wireless.home.v10.newtab

import storage.CacheStore as PrefsStore
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import com.taobao.tao.log.TLog

/**
 * The keys written through PrefsStore are the namespace names for the new-container, mutex and
 * item-decoration flags, and plain key names elsewhere. Each getter must read the same key string
 * its listener writes; for example, motion strategy comes from home_page_config but is stored
 * under enable_motion_strategy.
 */
object HomeOriginConfigManager {

    private const val NAME_HOME_PAGE_CONFIG = "home_page_config"
    private const val NAME_HOME_B_NEW_CONTAINER = "home_b_new_container"
    private const val NAME_SPACE_ENABLE_FILLER = "home_enable_filler"
    private const val NAME_SPACE_HOME_OLD_B_FIX = "home_old_b_fix"
    private const val NAME_SPACE_CONAN_REPORTER_CONFIG = "conan_reporter_config"
    private const val NAME_SPACE_HOME_WIDGET_SHOW_CONFIG = "area_setting_config"
    private const val NAME_SPACE_MUTEX_OPT = "home_mutex_opt"
    private const val NAME_SPACE_ITEM_DECORATION_OPT = "home_item_decoration_opt"
    private const val NAME_SPACE_ENABLE_MOTION_STRATEGY = "enable_motion_strategy"
    private const val NAME_SPACE_TILE_CONFIG = "tile_config"
    private const val NAME_SPACE_OLD_C_PRERENDER_CONFIG = "old_c_prerender_config"
    /**
     * Stays false until the filler listener fires. After that it mirrors the remote value, with
     * "true" passed as the fallback to ConfigHelper2.
     */
    var enableFiller:Boolean = false

    // mutex优化Feature开关
    private var mutexOptEnableValue: Boolean? = null

    // 卡片装饰对象优化Feature开关
    private var itemDecorationOptValue: Boolean? = null

    // motion strategy
    private var enableMotionStrategyValue: Boolean? = null

    // 新容器
    private var enableBNewContainerValue: Boolean? = null

    // enable old C preRender
    private var enableOldCPrerenderRecValue: Boolean? = null

    /**
     * These three flags start as true and are overwritten in place by their home_page_config
     * listeners, so readers see new values without a restart.
     */
    var enable_old_b_request_net = true

    var enable_Haohuo_re_layout = true

    var enable_haohuo_use_new_context = true

    /**
     * Runs once, on first access to the object from any caller. Each registration passes true as
     * the last argument, and each listener rechecks the namespace before acting.
     */
    init {
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_ENABLE_FILLER), OConfigListener { namespace, config ->
            if (NAME_SPACE_ENABLE_FILLER == namespace) {
                val value =
                    ConfigHelper2.getInstance().getConfig(NAME_SPACE_ENABLE_FILLER, "enable_filler", "true")

                // The comparison is exact: "true" enables, while "TRUE", "1" or an empty string
                // all disable.
                enableFiller = (value == "true")
            }
        }, true)
        // Three separate listeners on this namespace each read one key, so a single push runs all
        // three plus the motion-strategy listener further down.
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_PAGE_CONFIG), OConfigListener { namespace, config ->
            if (NAME_HOME_PAGE_CONFIG == namespace) {
                val value = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_old_b_request_net", "true")

                enable_old_b_request_net = (value == "true")
            }
        }, true)
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_PAGE_CONFIG), OConfigListener { namespace, config ->
            if (NAME_HOME_PAGE_CONFIG == namespace) {
                val value = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_Haohuo_re_layout", "true")

                enable_Haohuo_re_layout = (value == "true")
            }
        }, true)
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_PAGE_CONFIG), OConfigListener { namespace, config ->
            if (NAME_HOME_PAGE_CONFIG == namespace) {
                val value = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_haohuo_use_new_context", "true")

                enable_haohuo_use_new_context = (value == "true")
            }
        }, true)
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_B_NEW_CONTAINER), OConfigListener { namespace, config ->
            if (NAME_HOME_B_NEW_CONTAINER == namespace) {
                val enable_new_container = ConfigHelper2.getInstance().getConfig(NAME_HOME_B_NEW_CONTAINER, "enable_new_container", "false")

                // putBoolean takes the value first and the key second, unlike putString. The key
                // is the namespace name, which obtainEnableBNewContainer reads back.
                PrefsStore.putBoolean(enable_new_container == "true", NAME_HOME_B_NEW_CONTAINER)
            }
        }, true)

        // The mutex and item-decoration flags are stored under their namespace names, which the
        // matching getters read.
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_MUTEX_OPT), OConfigListener { namespace, config ->
            if (NAME_SPACE_MUTEX_OPT == namespace) {
                val enable_mutex_opt = ConfigHelper2.getInstance().getConfig(NAME_SPACE_MUTEX_OPT, "enable_mutex_opt", "true")

                PrefsStore.putBoolean(enable_mutex_opt == "true", NAME_SPACE_MUTEX_OPT)
            }
        }, true)

        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_ITEM_DECORATION_OPT), OConfigListener { namespace, config ->
            if (NAME_SPACE_ITEM_DECORATION_OPT == namespace) {
                val enable_item_decoration_opt = ConfigHelper2.getInstance().getConfig(NAME_SPACE_ITEM_DECORATION_OPT, "enable_item_decoration_opt", "true")

                PrefsStore.putBoolean(enable_item_decoration_opt == "true", NAME_SPACE_ITEM_DECORATION_OPT)
            }
        }, true)


        // Three values are persisted under their own key names; only the boolean and the retry
        // count are converted here.
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_CONAN_REPORTER_CONFIG), OConfigListener { namespace, config ->
            if (NAME_SPACE_CONAN_REPORTER_CONFIG == namespace) {
                val enable_conan_reporter = ConfigHelper2.getInstance().getConfig(NAME_SPACE_CONAN_REPORTER_CONFIG, "enable_conan_reporter", "true")
                val conan_reporter_sample_rate = ConfigHelper2.getInstance().getConfig(NAME_SPACE_CONAN_REPORTER_CONFIG, "conan_reporter_sample_rate", "0.00005")
                val max_retry_cnt = ConfigHelper2.getInstance().getConfig(NAME_SPACE_CONAN_REPORTER_CONFIG, "max_retry_cnt", "15")

                PrefsStore.putBoolean(enable_conan_reporter == "true", "enable_conan_reporter")
                // The sample rate is stored as the raw string, for example "0.00005", so whoever
                // reads it must parse it.
                PrefsStore.putString("conan_reporter_sample_rate", conan_reporter_sample_rate)
                // A non-numeric value such as "abc" or "" falls back to 15 instead of throwing.
                PrefsStore.putInt(max_retry_cnt.toIntOrNull() ?: 15, "max_retry_cnt")
            }
        }, true)

        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_HOME_OLD_B_FIX), OConfigListener { namespace, config ->
            if (NAME_SPACE_HOME_OLD_B_FIX == namespace) {
                val enable_fix_component = ConfigHelper2.getInstance().getConfig(NAME_SPACE_HOME_OLD_B_FIX, "enable_fix_component", "true")
                val enable_fix_old_b_protocol = ConfigHelper2.getInstance().getConfig(NAME_SPACE_HOME_OLD_B_FIX, "enable_fix_old_b_protocol", "true")


                PrefsStore.putBoolean(enable_fix_component == "true", "enable_fix_component")
                PrefsStore.putBoolean(enable_fix_old_b_protocol == "true", "enable_fix_old_b_protocol")
            }
        }, true)

        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_HOME_WIDGET_SHOW_CONFIG), OConfigListener { namespace, config ->
            if (NAME_SPACE_HOME_WIDGET_SHOW_CONFIG == namespace) {
                // The fallback here is "false", so the widget flag is stored as true only for an
                // exact "true". The log line records the value written.
                val show_widget = ConfigHelper2.getInstance().getConfig(NAME_SPACE_HOME_WIDGET_SHOW_CONFIG, "show_widget", "false")
                val showWidget = show_widget == "true"
                PrefsStore.putBoolean(showWidget, "show_widget")
                TLog.logd("WidgetProvider", "OrangeGetSp: $showWidget")
            }
        }, true)

        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_TILE_CONFIG), OConfigListener { namespace, config ->
            if (NAME_SPACE_TILE_CONFIG == namespace) {
                // Whatever ConfigHelper2 returns, including the "" fallback, is stored unchanged
                // and replaces any earlier label or URL.
                val tile_label = ConfigHelper2.getInstance().getConfig(NAME_SPACE_TILE_CONFIG, "tile_label", "")
                val tile_url = ConfigHelper2.getInstance().getConfig(NAME_SPACE_TILE_CONFIG, "tile_url", "")
                PrefsStore.putString("tile_label", tile_label)
                PrefsStore.putString("tile_url", tile_url)
            }
        }, true)


        // Reads the home_page_config namespace but stores under the key enable_motion_strategy,
        // the same string getEnableMotionStrategy reads.
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_HOME_PAGE_CONFIG), OConfigListener { namespace, config ->
            if (NAME_HOME_PAGE_CONFIG == namespace) {
                val enable_motion_strategy = ConfigHelper2.getInstance().getConfig(NAME_HOME_PAGE_CONFIG, "enable_motion_strategy", "true")

                PrefsStore.putBoolean(enable_motion_strategy == "true", NAME_SPACE_ENABLE_MOTION_STRATEGY)
            }
        }, true)

        // Unlike most flags here, the fallback is "false", which matches the getter's default.
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE_OLD_C_PRERENDER_CONFIG), OConfigListener { namespace, config ->
            if (NAME_SPACE_OLD_C_PRERENDER_CONFIG == namespace) {
                val enable_old_c_prerender_rec = ConfigHelper2.getInstance().getConfig(
                    NAME_SPACE_OLD_C_PRERENDER_CONFIG, "enable_old_c_prerender_rec", "false")

                PrefsStore.putBoolean(enable_old_c_prerender_rec == "true", "enable_old_c_prerender_rec")
            }
        }, true)
    }

    /**
     * Has an empty body. Its only effect is that calling it forces the object's init block, and so
     * every listener registration, to run if it has not already.
     */
    fun initConfig() {

    }

    /**
     * The first call reads PrefsStore (true if nothing was stored) and caches the result. Nothing
     * shown resets the cache, so later pushes for this flag are seen only by a new process.
     */
    fun getEnableMotionStrategy():Boolean {
        if (enableMotionStrategyValue == null) {
            enableMotionStrategyValue =
                PrefsStore.getPrefs().getBoolean(NAME_SPACE_ENABLE_MOTION_STRATEGY, true);
        }
        // Never null here, because the branch above always assigns a non-null Boolean.
        return enableMotionStrategyValue!!
    }

    fun getItemDecorationOpt(): Boolean {
        if(itemDecorationOptValue == null){
            itemDecorationOptValue = PrefsStore.getPrefs().getBoolean(NAME_SPACE_ITEM_DECORATION_OPT, true);
        }
        return itemDecorationOptValue!!;
    }

    /**
     * Defaults to false when nothing was stored, while the listener's fallback is "true". So a
     * first call made before any push caches false, and a later push in that process is stored but
     * not returned.
     */
    fun getEnableMutexOpt(): Boolean {
        if (mutexOptEnableValue == null) {
            mutexOptEnableValue = PrefsStore.getPrefs().getBoolean(NAME_SPACE_MUTEX_OPT, false);
        }
        return mutexOptEnableValue!!
    }

    /**
     * Uses the same read-once caching. A push that lands before the first call is already seen;
     * one that lands after it waits for a new process.
     */
    fun obtainEnableBNewContainer():Boolean {
        if (enableBNewContainerValue == null) {
            enableBNewContainerValue =
                PrefsStore.getPrefs().getBoolean(NAME_HOME_B_NEW_CONTAINER, false);
        }
        return enableBNewContainerValue!!
    }

    /**
     * Reads the plain key enable_old_c_prerender_rec rather than the namespace name, matching what
     * the listener writes.
     */
    fun getEnableOldCPrerenderRec(): Boolean {
        if (enableOldCPrerenderRecValue == null) {
            enableOldCPrerenderRecValue =
                PrefsStore.getPrefs().getBoolean("enable_old_c_prerender_rec", false);
        }
        return enableOldCPrerenderRecValue!!
    }

}
