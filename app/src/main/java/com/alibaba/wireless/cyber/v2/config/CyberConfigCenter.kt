/*
 * Keeps the Cyber feature switches and per-business lists that arrive through OrangeConfig remote
 * configuration in four config spaces. Once init has registered a listener, each update to a space
 * runs initConfig, which reads that space's keys, parses them into the cached fields and writes
 * the raw strings to CyberSharedPreferenceUtil. The public getters read the cached fields. While a
 * list or nullable field is still null, a getter fills it from the persisted string, so values
 * saved in an earlier run apply until the remote callback arrives. The three non-null Boolean
 * flags are read from preferences only once, when the object is first initialized.
 */
package com.alibaba.wireless.cyber.v2.config

import com.alibaba.wireless.util.AppDebugFlags
import com.taobao.orange.OrangeConfig

object CyberConfigCenter {


    /**
     * These four space names are registered together in init, and initConfig compares the incoming
     * space against each one to choose which keys to read.
     */
    private const val CONFIG_SPACE_NAME_CYBER_PERFORMANCE_AND_MONITOR =
            "cyber_performance_and_monitor"
    private const val CONFIG_SPACE_NAME_CYBER_ITERATION_SWITCH_AND_EXPERIMENT =
            "cyber_iteration_switch_and_experiment"
    private const val CYBER_FRAMEWORK_MIGRATION = "cyber_framework_migration"
    private const val CONFIG_SPACE_NAME_CYBER_FIX = "cyber_fix"

    /**
     * Each key is used both to look up OrangeConfig and to name the preference entry, so renaming
     * a key also changes where the persisted value is read back.
     */
    private const val CONFIG_KEY_DEBUG_LOG_BIZ_LIST = "debug_log_biz_list"
    private const val CONFIG_KEY_MONITOR_SAMPLING_RATE = "monitor_sampling_rate"
    private const val CONFIG_KEY_DX_MONITOR_BIZ_LIST = "dx_monitor_biz_list"
    private const val CONFIG_KEY_NATIVE_MONITOR_BIZ_LIST = "native_monitor_biz_list"
    private const val CONFIG_KEY_CYBER_MONITOR_BIZ_LIST = "cyber_monitor_biz_list"

    private const val CONFIG_KEY_SAME_ITEM_NO_BIND_BIZ_LIST = "same_item_no_bind_biz_list"
    private const val CONFIG_KEY_ENABLE_LIST_STICKY_BIZ_LIST = "enableListStickyBizList"
    private const val CONFIG_KEY_ENABLE_NESTED_REACH_TOP_FIX_BIZ_LIST = "enableNestedReachTopFixBizList"

    private const val CONFIG_KEY_VIEWHOLDER_CACHE_BIZ_LIST = "viewholder_cache_biz_list"

    private const val CONFIG_KEY_V1_TO_V2 = "v1_to_v2"

    private const val CONFIG_KEY_NATIVE_TEMPLATE_HASH_IGNORE_VERSION_AND_URL =
            "native_template_hash_ignore_version_and_url"

    private const val CONFIG_KEY_DX_TEMPLATE_REUSE = "dx_template_reuse"
    private const val CONFIG_KEY_ALD_MORE_TRACK_DATA = "ald_more_track_data"
    private const val CONFIG_KEY_FIX_LIST_UPDATE_DATA = "fix_list_update_data"
    /**
     * Fallback business used for the nested reach-top list when the configured string is empty,
     * both in initConfig and in the lazy read.
     */
    private const val DEFAULT_NESTED_REACH_TOP_FIX_BIZ = "hao_huo"

    /**
     * Guards init so that repeated calls register the listener only once.
     */
    private var init = false

    /**
     * A null list means it has not been loaded in this process yet. If the preference read yields
     * null, the field stays null and the next getter call tries again.
     */
    private var debug_log_biz_list: List<String>? = null
    private var monitor_sampling_rate: Double? = null
    private var dx_monitor_biz_list: List<String>? = null
    private var native_monitor_biz_list: List<String>? = null
    private var cyber_monitor_biz_list: List<String>? = null

    private var same_item_no_bind_biz_list: List<String>? = null
    private var enableListStickyBizList: List<String>? = null
    private var enableNestedReachTopFixBizList: List<String>? = null

    private var viewholder_cache_biz_list: List<String>? = null

    private var v1_to_v2: List<String>? = null

    /**
     * Read eagerly from preferences with "true" as the default, so the feature is on when nothing
     * has been saved. toBoolean gives true only for "true", ignoring case, and false for anything
     * else.
     */
    private var native_template_hash_ignore_version_and_url =
            CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_NATIVE_TEMPLATE_HASH_IGNORE_VERSION_AND_URL,
                    "true"
            ).toBoolean()

    private var dx_template_reuse = CyberSharedPreferenceUtil.getString(
            CONFIG_KEY_DX_TEMPLATE_REUSE, "true"
    ).toBoolean()

    /**
     * Nullable, unlike the other Booleans, so that isRevertFixListUpdateData can load it lazily
     * with a default of false.
     */
    private var revert_fix_list_update_data: Boolean? = null

    private var ald_more_track_data = CyberSharedPreferenceUtil.getString(
            CONFIG_KEY_ALD_MORE_TRACK_DATA, "true"
    ).toBoolean()

    /**
     * Runs from the OrangeConfig listener with the name of the updated space. Only the block whose
     * name matches runs, and any other name changes nothing. Each value is assigned to its field
     * before the raw string is persisted.
     */
    private fun initConfig(configSpaceName: String) {

        if (configSpaceName == CONFIG_SPACE_NAME_CYBER_PERFORMANCE_AND_MONITOR) {
            //业务日志打印列表
            val debugLogString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_DEBUG_LOG_BIZ_LIST,
                    ""
            )
            // Unlike the other lists, this string is not trimmed. split does not trim entries
            // either: "a, b" gives ["a", " b"], so "b" does not match. An empty string gives [""],
            // which no non-empty biz matches.
            debug_log_biz_list = debugLogString.split(",")
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_DEBUG_LOG_BIZ_LIST,
                    debugLogString
            )

            //数据上报采样
            val samplingRateStr = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_MONITOR_SAMPLING_RATE,
                    "0.001"
            )
            monitor_sampling_rate = samplingRateStr.toDouble()
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_MONITOR_SAMPLING_RATE,
                    samplingRateStr
            )

            // trim removes whitespace only at the two ends of the whole string, not around each
            // comma-separated entry.
            val dxMonitorBizListString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_DX_MONITOR_BIZ_LIST,
                    ""
            ).trim()
            dx_monitor_biz_list = dxMonitorBizListString.split(",")
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_DX_MONITOR_BIZ_LIST,
                    dxMonitorBizListString
            )

            val nativeMonitorBizListString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_NATIVE_MONITOR_BIZ_LIST,
                    ""
            ).trim()
            native_monitor_biz_list = nativeMonitorBizListString.split(",")
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_NATIVE_MONITOR_BIZ_LIST,
                    nativeMonitorBizListString
            )

            val sameItemNoBindBizListString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_SAME_ITEM_NO_BIND_BIZ_LIST,
                    ""
            ).trim()
            same_item_no_bind_biz_list = sameItemNoBindBizListString.split(",")
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_SAME_ITEM_NO_BIND_BIZ_LIST,
                    sameItemNoBindBizListString
            )


            val cyberMonitorBizListString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_CYBER_MONITOR_BIZ_LIST,
                    ""
            ).trim()
            cyber_monitor_biz_list = cyberMonitorBizListString.split(",")
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_CYBER_MONITOR_BIZ_LIST,
                    cyberMonitorBizListString
            )

            val viewHolderCacheBizListString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_VIEWHOLDER_CACHE_BIZ_LIST,
                    ""
            ).trim()

            viewholder_cache_biz_list = viewHolderCacheBizListString.split(",")
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_VIEWHOLDER_CACHE_BIZ_LIST,
                    viewHolderCacheBizListString
            )


            val enableListStickyBizListString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_ENABLE_LIST_STICKY_BIZ_LIST,
                    ""
            ).trim()

            enableListStickyBizList = enableListStickyBizListString.split(",")

            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_ENABLE_LIST_STICKY_BIZ_LIST, enableListStickyBizListString
            )

            // 未配置时使用默认业务
            val nestedReachTopFixBizListString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_ENABLE_NESTED_REACH_TOP_FIX_BIZ_LIST,
                    ""
            ).trim()
            // An empty configuration maps to the single default business, so with nothing
            // configured only "hao_huo" gets the fix.
            enableNestedReachTopFixBizList = if (nestedReachTopFixBizListString.isEmpty()) {
                listOf(DEFAULT_NESTED_REACH_TOP_FIX_BIZ)
            } else {
                nestedReachTopFixBizListString.split(",")
            }
            // The raw string is persisted, even when empty, rather than the default list. The lazy
            // read in isEnableNestedReachTopFix therefore applies the same empty-to-default rule.
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_ENABLE_NESTED_REACH_TOP_FIX_BIZ_LIST,
                    nestedReachTopFixBizListString
            )
        }

        if (configSpaceName == CONFIG_SPACE_NAME_CYBER_ITERATION_SWITCH_AND_EXPERIMENT) {

            val nativeTemplateHashIgnoreString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_NATIVE_TEMPLATE_HASH_IGNORE_VERSION_AND_URL,
                    "true"
            )
            // Parsed with toBoolean, so "TRUE" gives true while "1" or "yes" gives false.
            native_template_hash_ignore_version_and_url = nativeTemplateHashIgnoreString.toBoolean()

            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_NATIVE_TEMPLATE_HASH_IGNORE_VERSION_AND_URL,
                    nativeTemplateHashIgnoreString
            )

            val dxTemplateReuseString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_DX_TEMPLATE_REUSE,
                    "true"
            )
            dx_template_reuse = dxTemplateReuseString.toBoolean()

            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_DX_TEMPLATE_REUSE,
                    dxTemplateReuseString
            )

            val aldMoreTrackDataString = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_ALD_MORE_TRACK_DATA,
                    "true"
            )
            ald_more_track_data = aldMoreTrackDataString.toBoolean()

            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_ALD_MORE_TRACK_DATA,
                    aldMoreTrackDataString
            )
        }

        // Comma-separated list of businesses that isV1ToV2 reports as moved to v2.
        if (configSpaceName == CYBER_FRAMEWORK_MIGRATION) {
            val v1ToV2 = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_V1_TO_V2,
                    ""
            ).trim()

            v1_to_v2 = v1ToV2.split(",")
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_V1_TO_V2,
                    v1ToV2
            )
        }

        // The default "false" keeps the list-update fix in place unless "true" is configured.
        if (configSpaceName == CONFIG_SPACE_NAME_CYBER_FIX) {
            val isRevertFixListUpdateData = OrangeConfig.getInstance().getConfig(
                    configSpaceName,
                    CONFIG_KEY_FIX_LIST_UPDATE_DATA,
                    "false"
            )
            revert_fix_list_update_data = isRevertFixListUpdateData.toBoolean()
            CyberSharedPreferenceUtil.putString(
                    CONFIG_KEY_FIX_LIST_UPDATE_DATA,
                    isRevertFixListUpdateData
            )
        }

    }

    /**
     * Loads from preferences on first use, with a default of 0.001. The elvis operator returns
     * 0.001 if the stored value could not produce a number.
     */
    fun getMonitorSamplingRate(): Double {
        if (monitor_sampling_rate == null) {
            monitor_sampling_rate = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_MONITOR_SAMPLING_RATE, "0.001"
            )?.toDouble()
        }
        return monitor_sampling_rate ?: 0.001
    }

    /**
     * Must run before remote values can reach the cached fields. Until then, every getter answers
     * from persisted or default values.
     */
    fun init() {
        if (init) {
            return
        }
        // The listener ignores its second argument and passes only the space name to initConfig,
        // which then re-reads all keys of that space.
        OrangeConfig.getInstance().registerListener(
                arrayOf(
                        CONFIG_SPACE_NAME_CYBER_PERFORMANCE_AND_MONITOR,
                        CONFIG_SPACE_NAME_CYBER_ITERATION_SWITCH_AND_EXPERIMENT,
                        CYBER_FRAMEWORK_MIGRATION,
                        CONFIG_SPACE_NAME_CYBER_FIX),
                { space, _ ->
                    initConfig(space)
                },
                true
        )
        // Set only after registerListener returns, so a throw during registration leaves init open
        // to another attempt.
        init = true
    }

    /**
     * The list getters share this pattern: load from preferences if not yet cached, then check
     * exact, case-sensitive membership.
     */
    fun isDebugLogEnable(biz: String): Boolean {
        if (debug_log_biz_list == null) {
            debug_log_biz_list = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_DEBUG_LOG_BIZ_LIST, ""
            )?.split(",")
        }
        // With nothing stored, the list is [""], so any non-empty biz returns false.
        return debug_log_biz_list?.contains(biz) ?: false
    }

    fun isDxMonitorEnable(biz: String): Boolean {
        if (dx_monitor_biz_list == null) {
            dx_monitor_biz_list = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_DX_MONITOR_BIZ_LIST, ""
            )?.split(",")
        }
        return dx_monitor_biz_list?.contains(biz) ?: false
    }

    fun isNativeMonitorEnable(biz: String): Boolean {
        if (native_monitor_biz_list == null) {
            native_monitor_biz_list = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_NATIVE_MONITOR_BIZ_LIST, ""
            )?.split(",")
        }
        return native_monitor_biz_list?.contains(biz) ?: false
    }

    fun isCyberMonitorEnable(biz: String): Boolean {
        if (cyber_monitor_biz_list == null) {
            cyber_monitor_biz_list = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_CYBER_MONITOR_BIZ_LIST, ""
            )?.split(",")
        }
        return cyber_monitor_biz_list?.contains(biz) ?: false
    }

    fun isSameItemNoBindEnable(biz: String): Boolean {
        if (same_item_no_bind_biz_list == null) {
            same_item_no_bind_biz_list = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_SAME_ITEM_NO_BIND_BIZ_LIST, ""
            )?.split(",")
        }
        return same_item_no_bind_biz_list?.contains(biz) ?: false
    }

    fun isV1ToV2(biz: String): Boolean {
        if (v1_to_v2 == null) {
            v1_to_v2 = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_V1_TO_V2, ""
            )?.split(",")
        }
        return v1_to_v2?.contains(biz) ?: false
    }

    fun isEnableListSticky(biz: String): Boolean {
        // In debug builds every business gets sticky lists, whatever has been configured.
        if (AppDebugFlags.isDebugMode()) {
            return true
        }
        if (enableListStickyBizList == null) {
            enableListStickyBizList = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_ENABLE_LIST_STICKY_BIZ_LIST, ""
            )?.split(",")
        }

        return enableListStickyBizList?.contains(biz) ?: false
    }

    fun isEnableNestedReachTopFix(biz: String?): Boolean {
        // A null or empty biz returns false before any loading. This also keeps "" from matching
        // the [""] produced by splitting an empty string.
        if (biz.isNullOrEmpty()) {
            return false
        }
        if (enableNestedReachTopFixBizList == null) {
            val stored = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_ENABLE_NESTED_REACH_TOP_FIX_BIZ_LIST, ""
            )
            // Mirrors the empty-to-default rule in initConfig, so a stored empty string still
            // enables "hao_huo".
            enableNestedReachTopFixBizList = if (stored.isNullOrEmpty()) {
                listOf(DEFAULT_NESTED_REACH_TOP_FIX_BIZ)
            } else {
                stored.split(",")
            }
        }
        return enableNestedReachTopFixBizList?.contains(biz) ?: false
    }

    fun isViewHolderCacheEnable(biz: String): Boolean {
        if (viewholder_cache_biz_list == null) {
            viewholder_cache_biz_list = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_VIEWHOLDER_CACHE_BIZ_LIST, ""
            )?.split(",")
        }
        return viewholder_cache_biz_list?.contains(biz) ?: false
    }

    /**
     * Returns the cached flag directly. It needs no lazy load because it was read from preferences
     * when the object was created.
     */
    fun isNativeTemplateHashIgnoreVersionAndUrl() = native_template_hash_ignore_version_and_url

    /**
     * Same as above: read at object creation and replaced only by the iteration-switch space
     * callback.
     */
    fun isDxTemplateReuse() = dx_template_reuse

    /**
     * 是否撤销更新全局列表更新逻辑，若为true，则代表撤销了，false代表使用原有更新逻辑
     * 关闭列表修复 列表数据更新的开关
     * true当撤销，
     * false当开启
     */
    fun isRevertFixListUpdateData(): Boolean {
        // Loaded lazily with a default of "false", so with nothing stored the list-update fix
        // stays active.
        if (revert_fix_list_update_data == null) {
            revert_fix_list_update_data = CyberSharedPreferenceUtil.getString(
                    CONFIG_KEY_FIX_LIST_UPDATE_DATA, "false"
            ).toBoolean()
        }
        // The elvis default is used only if the field is still null, which the non-null assignment
        // above prevents on this path.
        return revert_fix_list_update_data ?: false
    }

    // 是否打开阿拉丁更多打点
    fun isAldMoreTrackData() = ald_more_track_data
}
