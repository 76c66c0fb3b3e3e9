/*
 * Sends recommendation-monitoring reports to DLog under a fixed page name. Each named helper pairs
 * one event from Event with one code from ErrorCode and forwards both to logEvent. logEvent builds
 * the payload map, writes a local log line and picks the error or info channel from the level
 * string.
 */
package com.alibaba.wireless.guess.monitor

import android.text.TextUtils

import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.dlog.DLog

/**
 * The private constructor means instances come only from inside the class, such as the companion's
 * two. page becomes the pageName entry and the page argument of every DLog call.
 */
internal class RecommendLogger private constructor(private val page: String) {
    companion object {
        const val TAG = "RecommendLogger"
        val NEW_CYBER_LOGGER = RecommendLogger("newCyber")

        val CYBER_V2_LOGGER = RecommendLogger("cyberV2")
    }

    /**
     * 缓存异常
     */
    fun logCacheError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_CACHE_ERROR, ErrorCode.ERROR_CODE_CACHE, msg, params, level)
    }

    /**
     * 网络异常
     */
    fun logNetworkError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        // Network, server and offer errors all share EVENT_NETWORK_ERROR and differ only by code:
        // 10003, 10004 or 10005.
        logEvent(Event.EVENT_NETWORK_ERROR, ErrorCode.ERROR_CODE_NETWORK, msg, params, level)
    }

    /**
     * 服务端异常
     */
    fun logServerError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_NETWORK_ERROR, ErrorCode.ERROR_CODE_SERVER, msg, params, level)
    }

    /**
     * offer异常
     */
    fun logOfferError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_NETWORK_ERROR, ErrorCode.ERROR_CODE_OFFER, msg, params, level)
    }

    /**
     * 刷新异常
     */
    fun logRefreshError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_FUNCTION_ERROR, ErrorCode.ERROR_CODE_REFRESH, msg, params, level)
    }

    /**
     * loadMore异常
     */
    fun logLoadMoreError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_FUNCTION_ERROR, ErrorCode.ERROR_CODE_LOAD_MORE, msg, params, level)
    }

    /**
     * smartRefresh异常
     */
    fun logSmartRefreshError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_FUNCTION_ERROR, ErrorCode.ERROR_CODE_SMART_REFRESH, msg, params, level)
    }

    /**
     * 插入一张个性化的卡片异常
     */
    fun logInsertCardError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_FUNCTION_ERROR, ErrorCode.ERROR_CODE_INSERT_CARD, msg, params, level)
    }

    /**
     * 渲染异常
     */
    fun logRenderError(msg: String? = null, params: Map<String, String>? = null, level: String = "error") {
        logEvent(Event.EVENT_RENDER_ERROR, ErrorCode.ERROR_CODE_RENDER, msg, params, level)
    }

    /**
     * 上报其他异常
     */
    fun logEvent(
        event: String,
        errorCode: Int,
        errorMsg: String? = null,
        param: Map<String, String>? = null,
        level: String = "error"
    ) {
        // Params are copied into a new map, so the caller's map is never changed. errorMsg and
        // pageName are written after the copy, so they replace caller values stored under the same
        // keys.
        val map = HashMap<String, String?>()
        param?.let(map::putAll)
        if (!TextUtils.isEmpty(errorMsg)) {
            map[ParamPool.ERROR_MSG] = errorMsg
        }
        map["pageName"] = page
        // The local log line is written for every level, before the channel is chosen.
        Log.i(TAG, "logEvent {event = $event, code = $errorCode, msg = $errorMsg, page = $page, params = $map, level = $level}")
        // Only the exact, case-sensitive string error goes to eR; any other level, such as info or
        // Error, goes to iR. Example: CYBER_V2_LOGGER.logRefreshError("timeout") sends
        // event_function_error with code "10009" and {errorMsg=timeout, pageName=cyberV2}.
        if (TextUtils.equals(level, "error")) {
            DLog.eR(event, errorCode.toString(), map, page, MODULE)
        } else {
            DLog.iR(event, errorCode.toString(), map, page, MODULE)
        }
    }
}
