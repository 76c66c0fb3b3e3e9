/*
 * Exposes four detail-page actions to web pages: muting, moving to the next item, disliking, and
 * asking whether an offer is shown. execute parses the params JSON once, turning empty or
 * malformed input into null, and routes by action name; unknown actions return false. The
 * navigation and dislike calls act only when the plugin's context is a BaseNDActivity, and the
 * page-state query reads the current data of a NewDetailV2Activity. Several actions send no reply
 * when their precondition fails, so the page cannot count on a callback arriving.
 */
package com.alibaba.wireless.newdetail.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import android.util.Log
import app.layout2.MuteStateStore
import json.JsonPaths
import app.webview.WvResult
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newdetailv2.BaseNDActivity
import com.alibaba.wireless.newdetailv2.NewDetailV2Activity
import com.alibaba.wireless.zenlarex.AliWvApiPlugin
import com.alibaba.wireless.zenlarex.AliWvJsInterface
import com.alibaba.wireless.zenlarex.core.AliWvContext
import result.errorJson
import result.successJson

/**
 * 新详情相关接口插件
 */
class AliNewDetailHandler : AliWvApiPlugin(), AliWvJsInterface {

    companion object {
        const val PLUGIN_NAME = "AliNewdetail"
        const val ACTION_DISLIKE = "dislike"
        const val ACTION_READY_GO_NEXT = "needScrollToNext"
        const val ACTION_GET_PAGE_STATE = "getPageState"
        const val ACTION_MUTED = "setMuted"
    }

    /**
     * api接口执行
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        val data = if (!TextUtils.isEmpty(params)) {
            try {
                JSON.parseObject(params)
            } catch (e: JSONException) {
                Log.e("AliNewDetailHandler", e.message)
                null
            }
        } else {
            null
        }
        when (action) {
            ACTION_DISLIKE -> {//不喜欢
                dislike(data, callback)
            }
            ACTION_READY_GO_NEXT -> {//进入下一个商品
                readyGoNext(data, callback)
            }
            ACTION_GET_PAGE_STATE -> {//获取页面展示状态
                getPageState(data, callback)
            }
            ACTION_MUTED -> {
                //设置静音状态
                setMuted(data, callback)
            }
            else -> return false
        }
        return true
    }

    /**
     * 设置静音状态
     */
    private fun setMuted(data: JSONObject?, callback: WVCallBackContext?) {
        // Empty or missing params return with no callback; a missing state key reads as false and
        // sets the stored state to false.
        if (data == null || data.isEmpty()) return
        MuteStateStore.setMuted(data.getBooleanValue("state"))
        callback?.success(successJson(JSONObject()))
    }

    /**
     * 进入下一个商品
     */
    private fun readyGoNext(data: JSONObject?, callback: WVCallBackContext?) {
        // The params are ignored; when the context is not a BaseNDActivity nothing happens and no
        // callback is sent.
        if (context is BaseNDActivity) {
            (context as BaseNDActivity).readyGoNext()
            callback?.success(successJson(JSONObject()))
        }
    }

    /**
     * 获取页面展示状态
     */
    private fun getPageState(data: JSONObject?, callback: WVCallBackContext?) {
        if (data == null || data.isEmpty()) {
            callback?.success(errorJson("Params can't be empty"))
            return
        }
        val offerId = data.getString("offerId")
        if (offerId.isNullOrBlank()) {
            callback?.success(errorJson("offerId can't be empty"))
            return
        }
        // Both stay null unless the context is a NewDetailV2Activity, which makes show and
        // isFirstPage false for any offerId.
        var ndOffer: String? = null
        var nfpOffer: String? = null
        if (context is NewDetailV2Activity) {
            val ndData = (context as NewDetailV2Activity).getCurrentData().componentData
            // Looks up the path offerItem.0.offerId in the current component data and keeps its
            // string form for comparison with the requested offerId; a missing value leaves
            // ndOffer null, so show is false.
            ndOffer = JsonPaths.get(ndData, "offerItem.0.offerId")?.toString()
            nfpOffer = (context as NewDetailV2Activity).getFirstPageOfferId()
        }
        val show = ndOffer == offerId
        val isFirstPageOffer = nfpOffer == offerId
        callback?.success(
            successJson(
                JsonPaths.toJsonObject(
                    "show" to show,
                    "isFirstPage" to isFirstPageOffer
                )
            )
        )
    }

    /**
     * 不喜欢
     */
    private fun dislike(data: JSONObject?, callback: WVCallBackContext?) {
        if (data == null || data.isEmpty()) return
        val actionType = data.getString("type")
        // Only type "offer" carries an offerId to the activity, with "" when it is missing; any
        // other type, including a missing one, passes "" as the id.
        val actionId: String = if ((actionType == "offer")) data.getString("offerId") ?: "" else ""
        // Without a BaseNDActivity context the dislike is dropped and no callback is sent.
        if (context is BaseNDActivity) {
            (context as BaseNDActivity).dislike(actionType, actionId)
            callback?.success(successJson(JSONObject()))
        }
    }

    /**
     * 拦截handler
     */
    override fun handler(context: AliWvContext?, vararg params: String?): WvResult ? { return null }

}
