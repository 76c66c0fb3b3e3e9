/*
 * Sends search-page failure, refresh and CDN-recovery events to DLog.eR under the "search" tag and
 * MODULE_NAME. Each public method fixes an event name and picks a code, usually the caller's
 * "errorCode" entry, else a QLoggerErrorCode constant. Two private logEvent overloads drop null
 * values before logging. Named errorCode arguments and four-argument calls reach the first
 * overload, which also strips "errorCode" and adds headerTraceId; three-argument positional calls
 * reach the second. The object keeps no mutable state, so calls need no order.
 */
package com.alibaba.wireless.newsearch.result.log

import android.text.TextUtils
import com.alibaba.wireless.dlog.DLog
import mtopsdk.mtop.domain.MtopResponse

object QLogger {
    /**
     * Passed as the last argument of every DLog.eR call, alongside the fixed "search" tag.
     */
    private const val MODULE_NAME = "com.alibaba.wireless.search"

    /**
     * Used by every method that passes errorCode by name or passes a response. The trace id is an
     * empty string when mtopResponse is null, which is the case for every named-argument caller.
     */
    private fun logEvent(eventName: String, errorCode: String, inputArgs: Map<String, String?>, mtopResponse: MtopResponse? = null) {
        val map = mutableMapOf<String, String?>()
        for ((key, value) in inputArgs) {
            // The code already travels as the errorCode parameter, so a copy in the args is left
            // out.
            if(key == "errorCode")
                continue
            map[key] = value
        }
        val validArgs = mutableMapOf<String, String>()
        for ((key, value) in map) {
            // A key mapped to null is omitted entirely rather than logged as an empty string.
            if(null == value) {
                continue
            }
            validArgs[key] = value
        }

        val finalArgs = mutableMapOf<String, String>()
        for ((key, value) in validArgs) {
            finalArgs[key] = value ?: ""
        }

        val logExt = finalArgs
        // Reads the first value of the "eagleeye-traceid" response header by exact key; a missing
        // response, header or value all give "".
        var headerTraceId = mtopResponse?.headerFields?.get("eagleeye-traceid")?.firstOrNull() ?: ""
        // Map plus lets the right side win, so a caller entry named "headerTraceId" replaces the
        // header value.
        val logArgs = mapOf("headerTraceId" to headerTraceId) + logExt
        DLog.eR(eventName, errorCode, logArgs, "search", MODULE_NAME)
    }

    /**
     * Reached only by positional three-argument calls, because Kotlin prefers the candidate that
     * needs no default. Here "errorCode" stays in the args and no headerTraceId is added.
     */
    private fun logEvent(eventName: String, code: String, inputArgs: Map<String, String?>) {
        val validArgs = mutableMapOf<String, String>()
        for ((key, value) in inputArgs) {
            if(null == value) {
                continue
            }
            validArgs[key] = value
        }

        val finalArgs = mutableMapOf<String, String>()
        for ((key, value) in validArgs) {
            finalArgs[key] = value ?: ""
        }

        val logExt = finalArgs
        DLog.eR(eventName, code, logExt, "search", MODULE_NAME)
    }

    /**
     * 检索页 请求ab_key为空
     *
     * 1.1客户端返回错误码
     */
    fun requestABKeyError(inputArgs: Map<String, String?>, mtopResponse: MtopResponse?) {
        // The code is always AB_KEY_GET_ERROR; any "errorCode" entry in inputArgs is stripped, not
        // used.
        logEvent("requestABKeyError", QLoggerErrorCode.AB_KEY_GET_ERROR, inputArgs, mtopResponse)
    }

    /**
     * 检索页 请求参数错误
     *
     * 1.2客户端返回错误码
     */
    fun requestParamsInvalid() {
        // The named errorCode argument selects the first overload, so the event carries only msg
        // plus an empty headerTraceId.
        logEvent("requestParamsInvalid", errorCode = QLoggerErrorCode.REQUEST_PARAMS_ERROR, inputArgs = mapOf(
            "msg" to "keywords is empty"
        ))
    }

    /**
     * 检索页 请求网络数据失败
     *
     * 2.1.1客户端返回错误码
     */
    fun getDataFromNetFailed(inputArgs: Map<String, String?>, mtopResponse: MtopResponse?) {
        // TextUtils.equals gives false when the entry is missing, so a call without errorCode is
        // never skipped.
        val isPageKeyDataError = TextUtils.equals(inputArgs["errorCode"], QLoggerErrorCode.PAGE_RESPONSE_KEY_DATA_ERROR)
        val isFactoryOrMellerelTab = TextUtils.equals(inputArgs["tabCode"], "findFactoryTab") || TextUtils.equals(inputArgs["tabCode"], "findMellerelTab")
        // Paging-request key-data failures (201015) on the findFactoryTab and findMellerelTab tabs
        // are not logged at all.
        if (isPageKeyDataError && isFactoryOrMellerelTab) {
            return
        }
        // Example: errorCode "201012" with tabCode "findFactoryTab" is logged under 201012; with
        // no errorCode the code is RESPONSE_ERROR, 201000.
        logEvent("getDataFromNetFailed", inputArgs["errorCode"] ?: QLoggerErrorCode.RESPONSE_ERROR, inputArgs, mtopResponse)
    }

    /**
     * CDNRecoveryStart
     * errorCode=700002
     * CDN漏斗层打点：起始
     */
    fun logRecoveryStart(inputArgs: Map<String, String?>) {
        // Used by each of the four CDN methods: the positional call takes the three-parameter
        // overload, so these events keep their errorCode entry and carry no trace id.
        logEvent("CDNRecoveryStart", inputArgs["errorCode"] ?: QLoggerErrorCode.CDN_RECOVERY_START, inputArgs)
    }
    /**
     * CdnRecoveryDownloadSuccess
     * errorCode=700003
     * CDN漏斗层打点：下载成功
     */
    fun logCDNDownloadSuc(inputArgs: Map<String, String?>) {
        logEvent("CdnRecoveryDownloadSuccess", inputArgs["errorCode"] ?: QLoggerErrorCode.CDN_DOWNLOAD_SUCCESS, inputArgs)
    }
    /**
     * CDNDataError
     * errorCode=700001
     * CDN漏斗层打点：解析错误
     */
    fun logCDNDataError(inputArgs: Map<String, String?>) {
        logEvent("CDNDataError", inputArgs["errorCode"] ?: QLoggerErrorCode.CDN_DATA_ERROR, inputArgs)
    }

    /**
     * CDNDownloadError
     * errorCode=700000
     * CDN漏斗层打点：下载失败
     */
    fun logCDNDownloadError(inputArgs: Map<String, String?>) {
        logEvent("CDNDownloadError", inputArgs["errorCode"] ?: QLoggerErrorCode.CDN_DOWNLOAD_ERROR, inputArgs)
    }

    /**
     * 检索页 头部数据错误
     *
     * 2.2.1客户端返回错误码
     */
    fun headerDataInvalid(inputArgs: Map<String, String?>) {
        // Named errorCode sends this and every method below through the first overload with no
        // response, so headerTraceId is always "" for them.
        logEvent("headerDataInvalid", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.CONSUME_DATA_ERROR, inputArgs = inputArgs)
    }

    /**
     * 检索页 返回页面数据错误
     *
     * 2.2.2客户端返回错误码
     */
    fun pageDataInvalid(inputArgs: Map<String, String?>) {
        logEvent("pageDataInvalid", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.CONSUME_DATA_ERROR, inputArgs = inputArgs)
    }

    /**
     * 检索页 加载更多数据错误
     *
     * 2.2.3客户端返回错误码
     */
    fun loadMoreDataInvalid(inputArgs: Map<String, String?>) {
        logEvent("loadMoreDataInvalid", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.CONSUME_DATA_ERROR, inputArgs = inputArgs)
    }

    /**
     * tab数据错误
     *
     * 2.2.4客户端返回错误码
     */
    fun sortTabDataInvalid(inputArgs: Map<String, String?>) {
        logEvent("sortTabDataInvalid", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.CONSUME_DATA_ERROR, inputArgs = inputArgs)
    }

    /**
     * 检索页 切换tab数据错误
     *
     * 2.2.5客户端返回错误码
     */
    fun tabSelectedError(inputArgs: Map<String, String?>) {
        logEvent("tabSelectedError", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.CONSUME_DATA_ERROR, inputArgs = inputArgs)
    }

    /**
     * 检索页 微金渲染页面失败
     *
     * 3.1.1客户端返回错误码
     */
    fun weexPageRenderFailed(inputArgs: Map<String, String?>) {
        logEvent("weexPageRenderFailed", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.WEEX_PAGE_ERROR, inputArgs = inputArgs)
    }

    /**
     * 检索页 H5渲染页面失败
     *
     * 3.2.1客户端返回错误码
     */
    fun h5PageRenderFailed(inputArgs: Map<String, String?>) {
        logEvent("h5PageRenderFailed", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.H5_PAGE_ERROR, inputArgs = inputArgs)
    }

    /**
     * 检索页 智能刷新失败
     *
     * 5.1客户端返回错误码
     */
    fun smartRefreshFailed(inputArgs: Map<String, String?>) {
        logEvent("smartRefreshFailed", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.SMART_REFRESH_ERROR, inputArgs = inputArgs)
    }

    /**
     * 检索页 智能刷新成功
     *
     * 5.2客户端返回错误码
     */
    fun smartRefreshSuccess(inputArgs: Map<String, String?>) {
        logEvent("smartRefreshSuccess", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.SMART_REFRESH_CODE, inputArgs = inputArgs)
    }

    /**
     * 检索页 购物车进场数据失败
     *
     * 7.1客户端返回错误码
     */
    fun getAiSearchEntryFailed(inputArgs: Map<String, String?>) {
        // The literal has the same value as QLoggerErrorCode.AI_SEARCH_ENTRY_ERROR.
        logEvent("getAiSearchEntryFailed", errorCode = inputArgs["errorCode"] ?: "600000", inputArgs = inputArgs)
    }

    /**
     * 检索页 极速优选数据失败
     *
     * 7.2.1客户端返回错误码
     */
    fun fastPreferenceDataInvalid(inputArgs: Map<String, String?>) {
        logEvent("fastPreferenceDataInvalid", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.AI_SEARCH_FAST_PREFERENCE_INVALID, inputArgs = inputArgs)
    }

    /**
     * 检索页 精准推荐数据失败
     *
     * 7.2.2客户端返回错误码
     */
    fun precisePreferenceDataInvalid(inputArgs: Map<String, String?>) {
        logEvent("precisePreferenceDataInvalid", errorCode = inputArgs["errorCode"] ?: QLoggerErrorCode.AI_SEARCH_PRECISE_PREFERENCE_INVALID, inputArgs = inputArgs)
    }


    /**
     * 检索页 AI导购数据失败
     *
     * 客户端返回错误码
     */
    fun preferenceBarDataInvalid(inputArgs: Map<String, String?>) {
        // Falls back to 600003 when the caller supplies no errorCode.
        logEvent("preferenceBarDataInvalid", errorCode = inputArgs["errorCode"] ?:QLoggerErrorCode.AI_SEARCH_PREFERENCE_BAR_DATA_INVALID, inputArgs = inputArgs)
    }
}
