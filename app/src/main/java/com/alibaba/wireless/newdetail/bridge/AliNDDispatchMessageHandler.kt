/*
 * Handles two bridge actions from web pages: render-progress reports that feed the timing and page
 * monitors, and a string cache that is read or written through NewDetailStore. execute parses the
 * params string into a JSON object once, then passes it with the callback to the handler chosen by
 * action. Params that are empty or not valid JSON reach the handlers as null, and each handler
 * answers that case with an error through the callback. Every reply goes through callback.success,
 * with the error or success marker carried inside the JSON payload.
 */
package com.alibaba.wireless.newdetail.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import android.util.Log
import json.JsonPaths
import app.monitor7.NdTimingTracker
import app.monitor7.PageMonitor
import app.webview.WvResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newdetail.utils.NewDetailStore
import com.alibaba.wireless.zenlarex.AliWvApiPlugin
import com.alibaba.wireless.zenlarex.AliWvJsInterface
import com.alibaba.wireless.zenlarex.core.AliWvContext
import result.errorJson
import result.errorResult
import result.successResult

/**
 * 详情页事件通知插件
 */
class AliNDDispatchMessageHandler : AliWvApiPlugin(), AliWvJsInterface {

    /**
     * Action names are compared against the raw action string in a when, and message values with
     * TextUtils.equals, so both must match exactly, including case.
     */
    companion object {
        const val PLUGIN_NAME = "DispatchMessage"
        const val ACTION_RENDER_SUCCESS = "renderSuccess"
        const val ACTION_FEED_CACHE = "feedCache"
        const val MSG_RENDER_START = "firstImgLoadStart"
        const val MSG_RENDER_FINISH = "firstImgLoadEnd"
    }

    /**
     * api接口执行
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        // A parse failure is logged and turned into null instead of propagating, so malformed
        // params get the same empty-parameter error as missing ones.
        val data = if (!TextUtils.isEmpty(params)) {
            try {
                JSON.parseObject(params)
            } catch (e: JSONException) {
                Log.e("AliNDDispatchMessageHandler", e.message ?: "")
                null
            }
        } else {
            null
        }
        // Unknown actions are not handled, so execute returns false for them.
        when (action) {
            ACTION_RENDER_SUCCESS -> {
                //渲染结果上报
                reportRenderSuccess(data, callback)
            }
            ACTION_FEED_CACHE -> {
                //Feed缓存操作
                feedCache(data, callback)
            }
            else -> return false
        }
        return true
    }

    /**
     * 渲染结果上报
     */
    private fun reportRenderSuccess(data: JSONObject?, callback: WVCallBackContext?) {
        // The callback is only called on these validation failures; a valid report updates the
        // trackers and sends no reply.
        if (data == null || data.isEmpty()) {
            callback?.success(errorJson("Param can't be empty or null."))
            return
        }
        val offerId = data.getString("offerId")
        if (offerId.isNullOrBlank()) {
            callback?.success(errorJson("offerId can't be empty or null."))
            return
        }
        // getBooleanValue yields false when isFirstPage is absent, so a report without it is
        // treated as a later page.
        val isFirstPage = data.getBooleanValue("isFirstPage")
        if (isFirstPage) {
            // These timing marks run for every valid report, whatever its message value, before
            // the message-specific monitor calls below.
            NdTimingTracker.markFirstPageRenderEnd()
            NdTimingTracker.markUserInteractive()
        } else {
            NdTimingTracker.markNextPageRenderEnd(offerId)
        }
        // TextUtils.equals tolerates a missing message, and any value other than the two constants
        // leaves PageMonitor untouched. For example, message "firstImgLoadEnd" with isFirstPage
        // true calls only trackFirstPageRenderEnd.
        if (TextUtils.equals(MSG_RENDER_START, data.getString("message"))) {
            if (isFirstPage) {
                PageMonitor.trackFirstPageRenderStart()
            } else {
                PageMonitor.trackNextPageRenderStart()
            }
        }
        if (TextUtils.equals(MSG_RENDER_FINISH, data.getString("message"))) {
            if (isFirstPage) {
                PageMonitor.trackFirstPageRenderEnd()
            } else {
                PageMonitor.trackNextPageRenderEnd()
            }
        }
    }

    /**
     * Feed缓存实现逻辑
     */
    private fun feedCache(data: JSONObject?, callback: WVCallBackContext?) {
        // Only "set" and "get" are accepted, compared case-sensitively; a missing operateType
        // falls to the invalid branch.
        if (data == null || data.isEmpty()) {
            callback?.success(errorJson("Param can't be empty or null."))
            return
        }
        val operateType = data.getString("operateType")
        val cacheKey = data.getString("cacheKey")
        if (operateType == "set") {
            //只做纯String缓存
            val cacheValue = data.getString("cacheValue")
            // The stored value is whatever getString returns for cacheValue, so a non-string JSON
            // value is kept in its string form.
            val result = if (NewDetailStore.put(cacheKey, cacheValue)) {
                successResult(null)
            } else {
                errorResult("Cache value failed")
            }
            callback?.success(result.toString())
        } else if (operateType == "get") {
            // The get branch passes the JSON result to the callback as the success data.
            val cacheValue = (NewDetailStore.getObject(cacheKey) as String?)
            // A key with nothing stored is answered with cacheValue "", so the page receives the
            // same reply for an empty string and for a miss.
            val result = JsonPaths.toJsonObject(
                "cacheKey" to cacheKey,
                "cacheValue" to (cacheValue ?: "")
            )
            callback?.success(successResult(result).toString())
        } else {
            callback?.success(errorResult("invalid operateType").toString())
        }
    }

    /**
     * 拦截handler
     */
    override fun handler(context: AliWvContext?, vararg args: String?): WvResult ? {
        // Always returns null, so this plugin supplies no WvResult through this interface.
        return null
    }

}
