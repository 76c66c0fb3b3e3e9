/*
 * Handles follow-related bridge actions. The params string is parsed once into a JSONObject, left
 * null when empty or malformed, and the action name picks one of three private handlers. Both
 * success actions end in reportFollowSuccess, which sends the real-time report, the follow message
 * and an interactive event. Before that, the gift action builds a FollowGiftData from the JSON and
 * passes it to a popup window, which is created lazily and kept for later calls. The click-track
 * action only logs a UT button click.
 */
package com.alibaba.wireless.livecore.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.core.LiveCoreBusiness
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.mtop.follow.FollowGiftData
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.livecore.view.popwindow.FollowGiftPopupWindow
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.zenlarex.AliWvApiPlugin

class AliLiveFollowHandler : AliWvApiPlugin() {

    companion object {
        const val TAG = "AliLiveFollowHandler"

        /**
         * 关注成功
         */
        private const val METHOD_FOLLOW_SUCCESS = "followSuccess"

        /**
         * 关注有礼成功
         */
        private const val METHOD_FOLLOW_GIFT_SUCCESS = "followGiftSuccess"

        /**
         * 点击关注的ut点
         */
        private const val METHOD_FOLLOW_BUTTON_CLICK_TRACK = "followButtonClickTrack"
    }

    /**
     * Created on the first gift success that carries data and reused afterwards, so later gifts go
     * to the same window.
     */
    private var mFollowGiftPopupWindow: FollowGiftPopupWindow? = null

    /**
     * A parse failure is only logged and leaves data null, so the matching handler still runs. Any
     * other action, including null, returns false.
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        var data: JSONObject? = null
        if (!TextUtils.isEmpty(params)) {
            try {
                data = JSONObject.parseObject(params)
            } catch (e: JSONException) {
                Log.w(TAG, "execute: Error happened when parse $params to JSONObject")
            }
        }

        when (action) {
            METHOD_FOLLOW_SUCCESS -> followSuccess(data)

            METHOD_FOLLOW_GIFT_SUCCESS -> followGiftSuccess(data)

            METHOD_FOLLOW_BUTTON_CLICK_TRACK ->
                followButtonClickTrack(data)
            else ->
                return false
        }

        return true
    }

    private fun followSuccess(params: JSONObject?) {
        reportFollowSuccess()
    }

    private fun followGiftSuccess(params: JSONObject?) {
        val data = getFollowGiftData(params)
        // Null or empty JSON yields no gift data and no popup, but the follow is still reported.
        if (data != null) {
            if (mFollowGiftPopupWindow == null) {
                mFollowGiftPopupWindow = FollowGiftPopupWindow(mContext)
            }
            if (mFollowGiftPopupWindow != null) {
                mFollowGiftPopupWindow!!.setData(data)
            }
        }

        reportFollowSuccess()
    }

    /**
     * The nested errorMap and couponInfo are set only when present and non-empty. attentionResult
     * is passed as whatever getBoolean returns, which is null when the key is missing.
     */
    private fun getFollowGiftData(json: JSONObject?): FollowGiftData? {
        if (json == null || json.isEmpty()) {
            return null
        }

        val data = FollowGiftData()

        with(data) {
            var errorMapJson = json!!.getJSONObject("errorMap")
            if (errorMapJson != null && !errorMapJson!!.isEmpty()) {
                // FollowGiftError and FollowGiftCoupon are inner classes, so they are created
                // through the data instance.
                val errorMap = data.FollowGiftError()
                errorMap.errorCode = errorMapJson!!.getString("errorCode")
                errorMap.errorMsg = errorMapJson.getString("errorMsg")
                setErrorMap(errorMap)
            }
            var couponInfoJson = json.getJSONObject("couponInfo")
            if (couponInfoJson != null && !couponInfoJson.isEmpty()) {
                val couponInfo = data.FollowGiftCoupon()
                couponInfo.couponType = couponInfoJson.getString("couponType")
                couponInfo.couponDesc = couponInfoJson.getString("couponDesc")
                couponInfo.discount = couponInfoJson.getString("discount")
                couponInfo.validTime = couponInfoJson.getString("validTime")
                setCouponInfo(couponInfo)
            }
            val followResult = json.getBoolean("attentionResult")
            setAttentionResult(followResult)
        }
        return data
    }

    /**
     * Runs in a fixed order: first the real-time attention report, then the follow message, then
     * event 5039 with a fixed text payload.
     */
    private fun reportFollowSuccess() {
        RealTimeReportHelper.reportAttention() //实时流调用关注成功上报

        LiveCoreBusiness.followMessage()//发送关注消息
        LiveEventCenter.getDefault().post(InteractiveEvent(5039, "关注了商家"))
    }

    private fun followButtonClickTrack(params: JSONObject?) {
        // Starts with the plain follow page id and switches to the gift one only when isFollowGift
        // is true. Because the UTCoreTypes args are added after action, an "action" key among them
        // would replace "attention".
        var logPageId = "Live_LiveRoomGuanzhu"

        // A missing isFollowGift makes getBoolean return null, and that null is treated as false.
        val isFollowGift = params != null && !params.isEmpty() && params.getBoolean("isFollowGift") == true
        if (isFollowGift) {
            logPageId = "Live_LiveRoomGuanzhuGift"
        }

        val followCtrl = HashMap<String, String>()
        followCtrl["action"] = "attention"
        followCtrl.putAll(UTCoreTypes.getUtArgs())
        UTLog.pageButtonClickExt(logPageId, followCtrl)
    }
}
