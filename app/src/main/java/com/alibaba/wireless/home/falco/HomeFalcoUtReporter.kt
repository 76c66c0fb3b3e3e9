package com.alibaba.wireless.home.falco

import com.alibaba.wireless.home.falco.base.BaseUtReporter
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import storage.CacheStore as ConfigManager
import logging.DebugLog

/**
 * Gates which Falco spans reach UT. Config is read once at init; later Orange updates only rewrite
 * prefs, so new values apply on the next process start.
 */
object HomeFalcoUtReporter {
    /**
     * Fallback white list used when no list is stored in prefs; entries are joined by "&".
     */
    private const val DEFAULT_WHITE_LIST = "PreLoadProtocol&ProtocolParse&CacheRender&CyberV2PreLoadProtocol&CyberV2PreRender&HomePreRender" +
            "&PreRenderForV10" +
            "&PreCreateHomeTabView" +
            "&HomeSecondRender"

    private val reporter = BaseUtReporter()
    private const val NAME_SPACE = "1688_first_visit_falco_monitor"
    private var needDataTrack = true

    private val reportWhiteList = ArrayList<String>()

    // 这些操作出错时不上报
    private val reportErrorBlackList = ArrayList<String>()


    init {
        // Anything other than the exact string "true" disables all reporting for this process.
        needDataTrack = ConfigManager.prefs()
            .getString(NAME_SPACE + "_enable_ut", "true") == "true"
        DebugLog.debug("FalcoUtReportHelper", "needDataTrack$needDataTrack")


        OrangeConfig.getInstance()
            .registerListener(arrayOf(NAME_SPACE), object : OConfigListener {
                override fun onConfigUpdate(namespace: String, args: Map<String, String>) {
                    // The update handler only persists non-empty values, so an empty remote value
                    // never clears a stored list or flag.
                    if (NAME_SPACE.equals(namespace)) {
                        val enableUt =
                            ConfigHelper2.getInstance().getConfig(NAME_SPACE, "enable_ut", "")
                        if (!enableUt.isNullOrEmpty()) {
                            ConfigManager.putString("${NAME_SPACE}_enable_ut", enableUt)
                        }
                        val whiteList =
                            ConfigHelper2.getInstance().getConfig(NAME_SPACE, "white_list", "")
                        if (!whiteList.isNullOrEmpty()) {
                            ConfigManager.putString("${NAME_SPACE}_white_list", whiteList)
                        }
                        val errorBlackList =
                            ConfigHelper2.getInstance().getConfig(NAME_SPACE, "error_black_list", "")
                        if (!errorBlackList.isNullOrEmpty()) {
                            ConfigManager.putString("${NAME_SPACE}_error_black_list", errorBlackList)
                        }
                        DebugLog.debug(
                            "FalcoUtReportHelper",
                            "enableUt$enableUt $whiteList $errorBlackList"
                        )
                    }
                }
            }, true)

        val whiteList: String? = ConfigManager.prefs().getString(
            "${NAME_SPACE}_white_list",
            DEFAULT_WHITE_LIST
        )
        val errorBlackList: String? = ConfigManager.prefs().getString(
            "${NAME_SPACE}_error_black_list",
            ""
        )
        try {
            whiteList?.let {
                // Splitting drops empty entries, so "a&&b" or a trailing "&" yields no blank
                // operation names.
                reportWhiteList.addAll(it.split("&").filter { it.isNotEmpty() })
            }
            errorBlackList?.let {
                reportErrorBlackList.addAll(it.split("&").filter { it.isNotEmpty() })
            }
        } catch (ex: Exception) {
            DebugLog.error("FalcoUtReportHelper", ex.toString())
        }

    }

    fun reportSpan(span: FalcoBusinessSpan?) {
        if (!needDataTrack) {
            return
        }
        // A span is sent if it carries errorMsg and is not error-blacklisted, or if it is
        // white-listed and the page is not yet interactive, or if it is HomeSecondRender and
        // white-listed, which applies even after interaction.
        span?.let { it ->
            if (it.tags() == null || it.operationName().isNullOrEmpty()) {
                return
            }

            // 对加载到某个阶段的不需要进行上报的 上报到错误黑名单里就可以了
            if ((it.tags().containsKey("errorMsg") && !reportErrorBlackList.contains(
                    it.operationName()
                )) || (!FalcoTraceHelper.interactive && it.operationName() in reportWhiteList) ||
                (it.operationName() == "HomeSecondRender" && it.operationName() in reportWhiteList)
            ) {
                reporter.reportSpan(it)
            }
        }

    }
}
