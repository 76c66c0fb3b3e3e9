/*
 * Turns a page's offer tap into native actions. It parses the offer at `index` in the params'
 * `data` array, builds a LiveOfferData.Offer from it, then routes the action to
 * OfferClickListnerAdapter for short-video playback, chat, or add-to-cart and submit. The adapter
 * is created on the first call and reused after that, and the streamer login id and seller id are
 * set on it just before each chat call. Calls without a parsable offer are rejected before the
 * action is looked at.
 */
package com.alibaba.wireless.livecore.bridge

import android.taobao.windvane.jsbridge.WVCallBackContext
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.livecore.mtop.LiveOfferData
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData
import com.alibaba.wireless.livecore.view.OfferClickListnerAdapter
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.zenlarex.AliWvApiPlugin

class AliLiveOfferClickHandler : AliWvApiPlugin() {

    private var mOfferClickAdapter: OfferClickListnerAdapter? = null

    companion object {
        const val TAG = "AliLiveOfferClick"
        private const val METHOD_SWITCH_PLAY_VIDEO = "switchPlayVideo"
        private const val METHOD_OFFER_ASK = "offerAsk"
        private const val METHOD_TO_WW = "toWW"
        private const val METHOD_SUBMIT = "submitClick"
        private const val METHOD_ADD_CART = "addCart"
    }

    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        // Built with the application context; if AppUtil has no application, a null context is
        // passed.
        if (mOfferClickAdapter == null) {
            mOfferClickAdapter = OfferClickListnerAdapter(AppUtil.getApplication()?.applicationContext)
        }

        var liveOffer: LiveOfferData.Offer? = null
        var liveId = ""
        var loginId = ""
        var skuSource = ""
        // Params are expected as {"data":[{...offer...}],"index":0}. Missing userId, loginId or
        // skuSource fields become empty strings.
        if (!TextUtils.isEmpty(params)) {
            try {
                val jsonObject = JSONObject.parseObject(params)
                val data = jsonObject.getJSONArray("data")
                val index = jsonObject.getInteger("index")
                val offerJsonObject = data?.getJSONObject(index)
                if (offerJsonObject != null) {
                    // The offer's userId is kept in liveId and later passed as the seller id for
                    // chat.
                    liveId = offerJsonObject.getString("userId")
                    if (liveId == null) {
                        liveId = ""
                    }
                    loginId = offerJsonObject.getString("loginId")
                    if (loginId == null) {
                        loginId = ""
                    }
                    liveOffer = setupLiveOffer(offerJsonObject)
                    skuSource = offerJsonObject.getString("skuSource")
                    if (skuSource == null) {
                        skuSource = ""
                    }
                }
            } catch (e: JSONException) {
                Log.w(TAG, "execute: Error happened when parse $params to LiveOfferData.Offer")
            }
        }

        // Known actions also go unhandled here when params were empty or unparseable, or named no
        // offer.
        if (liveOffer == null) {
            return false
        }


        when (action) {
            METHOD_SWITCH_PLAY_VIDEO -> {
                mOfferClickAdapter?.explainShortVideoClick(liveOffer, null, -1)
                return true
            }
            METHOD_OFFER_ASK, METHOD_TO_WW -> {
                mOfferClickAdapter?.setStreamerLoginId(loginId)
                mOfferClickAdapter?.setSellerId(liveId)
                mOfferClickAdapter?.toWWClick(liveOffer, null, -1)
                return true
            }
            METHOD_ADD_CART, METHOD_SUBMIT -> {
                // A skuSource of "live" passes -1 as the third argument; anything else, including
                // an empty value, passes -2.
                mOfferClickAdapter?.submitClick(liveOffer, null, if ("live" == skuSource) -1 else -2)

                return true
            }
            else -> return false
        }

    }


    /**
     * Reads the same JSON as both offer shapes and fills each of four empty live fields from its
     * time-shift counterpart. For example, {"image":"","mainPic":"x"} yields image "x", while
     * non-empty live fields are kept.
     */
    private fun setupLiveOffer(jsonObject: JSONObject): LiveOfferData.Offer {
        val timeShiftOffer: TimeShiftOfferData.Offer = jsonObject.toJavaObject(TimeShiftOfferData.Offer::class.java)
        val liveOffer: LiveOfferData.Offer = jsonObject.toJavaObject(LiveOfferData.Offer::class.java)
        if (TextUtils.isEmpty(liveOffer.offerId) && !TextUtils.isEmpty(timeShiftOffer.offerId)) {
            liveOffer.offerId = timeShiftOffer.offerId
        }

        if (TextUtils.isEmpty(liveOffer.image) && !TextUtils.isEmpty(timeShiftOffer.mainPic)) {
            liveOffer.image = timeShiftOffer.mainPic
        }

        if (TextUtils.isEmpty(liveOffer.subject) && !TextUtils.isEmpty(timeShiftOffer.title)) {
            liveOffer.subject = timeShiftOffer.title
        }

        if (TextUtils.isEmpty(liveOffer.minPrice) && !TextUtils.isEmpty(timeShiftOffer.price)) {
            liveOffer.minPrice = timeShiftOffer.price
        }

        return liveOffer

    }

}
