/*
 * Turns Falco spans into flat string maps and sends selected ones to DataTrack as custom events.
 * The white list, error black list and UT switch are read from preferences once, when the object
 * initialises. An Orange listener only writes new values back to preferences, so changes apply on
 * the next process start. getSpanReportMap is also used by FalcoConanReporter, so both paths share
 * the same key layout and lifecycleId.
 */
package com.alibaba.wireless.home.falco

import android.os.Process
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ConfigHelper2
import com.taobao.analysis.v3.FalcoBusinessSpan
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import logging.AppLogger
import storage.CacheStore as PrefsStore

/**
 * Reports Falco spans to UT, filtered by the white list and the error black list from Orange config.
 */
object FalcoUtReportHelper {

    private val reportWhiteList: MutableList<String>
    private val reportErrorBlackList: MutableList<String>
    private const val NAME_SPACE = "1688_first_visit_falco_monitor"
    private const val DEFAULT_WHITE_LIST =
        "PreLoadProtocol&ProtocolParse&CacheRender&CyberV2PreLoadProtocol&CyberV2PreRender&HomePreRender&PreRenderForV10&PreCreateHomeTabView&HomeSecondRender"

    private var needDataTrack: Boolean

    init {
        reportWhiteList = mutableListOf()
        reportErrorBlackList = mutableListOf()
        // Any stored value other than the exact string "true" turns UT reporting off for the whole
        // process.
        needDataTrack = PrefsStore.preferences().getString("1688_first_visit_falco_monitor_enable_ut", "true") == "true"
        AppLogger.debug(TAG, "needDataTrack$needDataTrack")
        // Persist updated config values; they take effect on the next start
        OrangeConfig.getInstance().registerListener(arrayOf(NAME_SPACE), object : OConfigListener {
            override fun onConfigUpdate(namespace: String, args: Map<String, String>) {
                if (NAME_SPACE == namespace) {
                    val enableUt: String? = ConfigHelper2.getInstance().getConfig(NAME_SPACE, "enable_ut", "")
                    // Empty config values are not written, so an emptied list in config leaves the
                    // previously stored list in place.
                    if (!enableUt.isNullOrEmpty()) {
                        PrefsStore.putString("1688_first_visit_falco_monitor_enable_ut", enableUt)
                    }
                    val whiteList: String? = ConfigHelper2.getInstance().getConfig(NAME_SPACE, "white_list", "")
                    if (!whiteList.isNullOrEmpty()) {
                        PrefsStore.putString("1688_first_visit_falco_monitor_white_list", whiteList)
                    }
                    val errorBlackList: String? = ConfigHelper2.getInstance().getConfig(NAME_SPACE, "error_black_list", "")
                    if (!errorBlackList.isNullOrEmpty()) {
                        PrefsStore.putString("1688_first_visit_falco_monitor_error_black_list", errorBlackList)
                    }
                    AppLogger.debug(TAG, "enableUt$enableUt $whiteList $errorBlackList")
                }
            }
        }, true)

        // The built-in white list applies until a config value has been stored; the black list
        // defaults to empty.
        val whiteListString = PrefsStore.preferences().getString("1688_first_visit_falco_monitor_white_list", DEFAULT_WHITE_LIST)
        val errorBlackListString = PrefsStore.preferences().getString("1688_first_visit_falco_monitor_error_black_list", "")

        try {
            whiteListString?.let {
                val split = it.split("&")
                // Empty pieces are dropped, e.g. "A&&B&" splits to [A, "", B, ""] and keeps [A,
                // B].
                reportWhiteList.addAll(split.filter { s -> s.isNotEmpty() })
            }

            errorBlackListString?.let {
                val split = it.split("&")
                reportErrorBlackList.addAll(split.filter { s -> s.isNotEmpty() })
            }
        } catch (exception: Exception) {
            AppLogger.error(TAG, exception.toString())
        }

    }

    private const val TAG = "FalcoUtReportHelper"

    var arg1: String = "FlUtReport"
    /**
     * Computed once at object creation from the pid, this object's hash and the current millis, so
     * every map built in this process carries the same value.
     */
    var lifecycleId: String = "${Process.myPid()}@${FalcoUtReportHelper.hashCode()}@${System.currentTimeMillis()}"

    fun getSpanReportMap(span: FalcoBusinessSpan): HashMap<String, String> {
        val spanReportMap = HashMap<String, String>()
        spanReportMap["fl_lifecycleId"] = lifecycleId
        val tags = span.tags()
        for (entry in tags.entries) {
            val key = entry.key
            val value = entry.value?.toString() ?: ""
            var target = "fl_"
            // Underscore-prefixed keys drop the separator underscore, e.g. "_cost" becomes
            // "fl_cost", while "errorMsg" becomes "fl_errorMsg".
            if (key.startsWith("_")) {
                target = "fl"
            }
            spanReportMap["$target$key"] = value
        }

        // These fixed keys are written after the tags, so they replace any tag that maps to the
        // same name.
        spanReportMap["fl_module"] = span.module
        spanReportMap["fl_operation"] = span.operationName()
        spanReportMap["fl_scene"] = span.scene
        spanReportMap["fl_endTime"] = span.finishTime().toString()
        // For example, start 1200 and finish 1500 give "300", in the span's own time units.
        spanReportMap["fl_duration"] = (span.finishTime() - span.startTime()).toString()
        return spanReportMap
    }

    fun reportSpan(span: FalcoBusinessSpan?) {
        if (!needDataTrack) return
        if (span == null) return
        // && binds tighter than ||, so a span is reported if it has errorMsg and is not
        // black-listed, or is white-listed before FalcoTraceHelper.interactive is set, or is a
        // white-listed HomeSecondRender at any time.
        if (span.tags().containsKey("errorMsg")
            && !reportErrorBlackList.contains(span.operationName())
            || (!FalcoTraceHelper.interactive && reportWhiteList.contains(span.operationName()))
            || (span.operationName() == "HomeSecondRender"
                    && reportWhiteList.contains(span.operationName()))
        ) {
            val spanReportMap = getSpanReportMap(span)
            AppLogger.info(TAG, spanReportMap.toString())
            // The span's module is the event page and arg1 the event name; arg1 is a public var,
            // so other callers can change it.
            DataTrack.getInstance().customEvent(span.module, arg1, spanReportMap)
        }
    }
}
