/*
 * Decides whether a home-page Falco span is reported to UT. It uses a switch and two '&'-separated
 * name lists, all loaded from preferences when the object initializes. An Orange listener copies
 * non-empty remote values for the same keys back into preferences, but only the init block reads
 * them, so new remote values reach needReportSpan only at the next initialization. needReportSpan
 * checks the switch first. It then passes error spans unless they are blacklisted, and passes
 * whitelisted spans before interaction, or HomeSecondRender at any time.
 */
package com.alibaba.wireless.home.falco

import storage.CacheStore
import logging.AppLogger
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig

object HomeFalcoUtConfig {

    /**
     * Used only when no white_list value is cached; splitting it on '&' gives nine operation
     * names.
     */
    private val DEFAULT_WHITE_LIST =
        "PreLoadProtocol&ProtocolParse&CacheRender&CyberV2PreLoadProtocol&CyberV2PreRender&HomePreRender&PreRenderForV10&PreCreateHomeTabView&HomeSecondRender"

    private const val NAME_SPACE = "1688_first_visit_falco_monitor"
    private var needDataTrack = true
    private val reportWhiteList = mutableListOf<String>()
    private val reportErrorBlackList = mutableListOf<String>()

    init {
        // Only the exact string "true" enables tracking; a missing key defaults to "true", while
        // any other stored value, such as "1", disables it.
        needDataTrack =
            CacheStore.getPreferences().getString("${NAME_SPACE}_enable_ut", "true") == "true"
        AppLogger.debug("FalcoUtReportHelper", "needDataTrack" + needDataTrack)
        OrangeConfig.getInstance().registerListener(
            arrayOf(NAME_SPACE),
            object : OConfigListener {
                override fun onConfigUpdate(namespace: String, args: Map<String, String>) {
                    if (NAME_SPACE == namespace) {
                        val enableUt =
                            ConfigHelper2.getInstance().getConfig(NAME_SPACE, "enable_ut", "")
                        // Empty remote values are skipped, so a previously cached value is kept
                        // rather than cleared.
                        if (!enableUt.isNullOrEmpty()) {
                            CacheStore.putString("${NAME_SPACE}_enable_ut", enableUt)
                        }
                        val whiteList =
                            ConfigHelper2.getInstance().getConfig(NAME_SPACE, "white_list", "")
                        if (!whiteList.isNullOrEmpty()) {
                            CacheStore.putString("${NAME_SPACE}_white_list", whiteList)
                        }
                        val errorBlackList = ConfigHelper2.getInstance()
                            .getConfig(NAME_SPACE, "error_black_list", "")
                        if (!errorBlackList.isNullOrEmpty()) {
                            CacheStore.putString("${NAME_SPACE}_error_black_list", errorBlackList)
                        }
                        AppLogger.debug(
                            "FalcoUtReportHelper",
                            "enableUt$enableUt $whiteList $errorBlackList"
                        )
                    }
                }
            },
            true
        )

        val whiteListCache = CacheStore.getPreferences().getString("${NAME_SPACE}_white_list", DEFAULT_WHITE_LIST)
        val blackListCache = CacheStore.getPreferences().getString("${NAME_SPACE}_error_black_list", "")
        try {
            // Empty pieces are dropped, so "A&&B&" yields [A, B] and an empty black list adds no
            // entries.
            whiteListCache?.split("&")?.filter {
                it.isNotEmpty()
            }?.apply {
                reportWhiteList.addAll(this)
            }
            blackListCache?.split("&")?.filter {
                it.isNotEmpty()
            }?.apply {
                reportErrorBlackList.addAll(this)
            }
        } catch (e: Exception) {
            AppLogger.error("FalcoUtReportHelper", e.toString())
        }
    }

    fun needReportSpan(span: FalcoBusinessSpan?): Boolean {
        if (!needDataTrack) {
            return false
        }
        // A null span, null tags or an empty operation name is never reported.
        if (span?.tags() != null && !span.operationName().isNullOrEmpty()) {
            // An error span is reported whatever the white list or interaction state, unless its
            // operation name is blacklisted.
            if (span.tags().containsKey("errorMsg")
                && !reportErrorBlackList.contains(span.operationName())
            ) {
                return true
            } else if (!FalcoTraceHelper.interactive && reportWhiteList.contains(span.operationName())) {
                return true
            } else if (span.operationName() == "HomeSecondRender" && reportWhiteList.contains(span.operationName())) {
                return true
            }
        }
        return false
    }
}
