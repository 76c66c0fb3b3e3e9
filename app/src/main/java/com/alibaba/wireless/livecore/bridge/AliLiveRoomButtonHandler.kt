/*
 * Handles two page buttons. For share, it picks gift sharing or plain sharing based on the params.
 * For unfoldGift, it posts an interactive event to LiveEventCenter. Neither path replies through
 * the callback, and any other action returns false.
 */
package com.alibaba.wireless.livecore.bridge

import android.app.Activity
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.util.handler.LiveShareHandler
import com.alibaba.wireless.zenlarex.AliWvApiPlugin

class AliLiveRoomButtonHandler : AliWvApiPlugin() {

    companion object {
        const val TAG = "AliLiveRoomButton"

        private const val METHOD_SHARE = "share"
        private const val METHOD_UNFOLD_GIFT = "unfoldGift"
    }

    override fun execute(action: String?, params: String?, callBackContext: WVCallBackContext?): Boolean {
        if (TextUtils.equals(action, METHOD_SHARE)) {
            if (!TextUtils.isEmpty(params)) {
                try {
                    val jsonObject = JSONObject.parseObject(params)
                    if (!jsonObject.isEmpty()) {
                        var shareURL = jsonObject.getString("shareUrl")
                        val shareTemplate = jsonObject.getString("shareTemplate")
                        val templateUrl = jsonObject.getString("templateUrl")

                        // Gift sharing runs only when no template fields are given, a share URL is
                        // present and the plugin context is an Activity. Otherwise it shares with
                        // whatever fields were given, which may be null.
                        if (TextUtils.isEmpty(shareTemplate) && TextUtils.isEmpty(templateUrl) && !TextUtils.isEmpty(shareURL) && mContext is Activity) {
                            LiveShareHandler.shareWithGift(mContext as Activity, shareURL, null)
                        } else {
                            LiveShareHandler.share(shareURL, shareTemplate, templateUrl)
                        }

                        return true
                    }
                } catch (e: JSONException) {
                    Log.w(AliLiveOfferClickHandler.TAG, "execute: Error happened when parse $params to LiveOfferData.Offer")
                }
            }
            // Reached when params are empty, an empty JSON object or unparseable. Sharing falls
            // back to the no-argument form and still reports the call as handled.
            LiveShareHandler.share()
            return true
        } else if (TextUtils.equals(action, METHOD_UNFOLD_GIFT)) {
            // The event carries code 5055 and value 0 and goes to every subscriber of the default
            // center.
            LiveEventCenter.getDefault().post(InteractiveEvent(5055, 0))
            return true
        }
        return false
    }

    private fun shareWithGift() {

    }

}
