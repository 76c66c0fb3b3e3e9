/*
 * Handles the bottom-bar phone action for an offer by fetching the seller's mobile number from a
 * server and opening the dialer with it. A click calls callPhone, which runs the blocking POST in
 * queryPhone on a new thread and then posts goDailActivity to the main looper. Each method first
 * checks the companion's surgeonFlag and, when InstrumentAPI reports support for its key, passes
 * its arguments to that dispatcher instead of running its own body. Network work stays off the
 * calling thread, and the dialer is only started from the main thread.
 */
package com.alibaba.wireless.detail_dx.bottombar.item

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import anetwork.channel.degrade.DegradableNetwork
import anetwork.channel.entity.RequestImpl
import anetwork.channel.entity.StringParam

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.detail_dx.bottombar.item.base.BaseUIOperateItem
import com.alibaba.wireless.detail_dx.bottombar.model.BaseItemModel
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.ToastUtil

class WTODPhoneCallOperateItem(offerDetailData: DXOfferDetailData) : BaseUIOperateItem(offerDetailData) {
    /**
     * Set only by createItemView, which also returns it.
     */
    private var itemView: View? = null
    private var context: Context? = null

    companion object {
        // Hot-patch hook: when set, calls are dispatched to the patched implementation
        private val surgeonFlag: ISurgeon? = null

        /**
         * Returns at once, and the number arrives later on the worker thread. An empty result, or
         * the literal text "null", ends the thread without opening the dialer.
         */
        fun callPhone(context: Context, offerDetailData: DXOfferDetailData) {
            if (InstrumentAPI.support(this.surgeonFlag, "1")) {
                this.surgeonFlag!!.`surgeon$dispatch`("1", *arrayOf<Any?>(WTODPhoneCallOperateItem.Companion, context, offerDetailData))
                return
            }
            // A separate thread is needed because queryPhone calls syncSend, which blocks until
            // the response arrives.
            Thread {
                val phoneNum = queryPhone(context, offerDetailData)
                if (!TextUtils.isEmpty(phoneNum) && "null" != phoneNum) {
                    // The dialer must be started from the main thread, so the result is handed to
                    // a handler on the main looper.
                    Handler(Looper.getMainLooper()).post { this.goDailActivity(context, phoneNum) }
                }
            }.start()
        }

        /**
         * Returns an empty string for any non-Activity context, because the request parameters
         * come from the Activity's launch intent extras.
         */
        private fun queryPhone(context: Context?, offerDetailData: DXOfferDetailData): String {
            if (InstrumentAPI.support(this.surgeonFlag, "2")) {
                return this.surgeonFlag!!.`surgeon$dispatch`("2", *arrayOf<Any?>(WTODPhoneCallOperateItem.Companion, context, offerDetailData)) as String
            } else if (context !is Activity) return ""
            val offerId = offerDetailData.offerId
            val myurl = "https://detail.market.example/offer/$offerId.html"
            // clickid, a and e are each null when the launch intent lacks them, and they are still
            // sent as parameters.
            val extras = context.intent?.extras
            val clickId = extras?.getString("clickid")
            val a = extras?.getString("a")
            val e = extras?.getString("e")
            val degradableNetwork = DegradableNetwork(AppUtil.getApplication())
            val requestImpl = RequestImpl("https://dj.market.example/clue/queryCustPhone")
            requestImpl.setMethod("POST")
            requestImpl.setParams(listOf(StringParam("style", "18"),
                    StringParam("clickid", clickId),
                    StringParam("pageUrl", myurl),
                    StringParam("a", a),
                    StringParam("e", e))
            )
            val response = degradableNetwork.syncSend(requestImpl, null)
            // A missing response, a non-200 status or a null body returns an empty string without
            // any toast, unlike the parse failures below.
            if (response == null || response.getStatusCode() != 200 || response.getBytedata() == null) {
                return ""
            } else {
                try {
                    // The body must be a JSON object holding a "data" object with "mobileNumber".
                    // A non-object body fails the cast, and a missing "data" makes the next line
                    // throw on null; both land in the catch.
                    val parseObject = JSONObject.parse(response.getBytedata()) as JSONObject
                    val data = parseObject.getJSONObject("data")
                    val phone = data.getString("mobileNumber")
                    if (!TextUtils.isEmpty(phone)) {
                        return phone
                    }
                } catch (ex: Exception) {
                    // The toast is posted to the main looper because this code runs on the worker
                    // thread.
                    Handler(Looper.getMainLooper()).post { ToastUtil.showToast("暂时无法沟通商家") }
                    Log.e("parseError", ex.message)
                }

                // Reached when mobileNumber is empty or missing, or when parsing failed.
                return ""
            }
        }

        /**
         * Opens the dialer with the number filled in and does not place the call itself.
         */
        private fun goDailActivity(context: Context, phoneNum: String) {
            if (InstrumentAPI.support(this.surgeonFlag, "3")) {
                this.surgeonFlag!!.`surgeon$dispatch`("3", *arrayOf<Any?>(WTODPhoneCallOperateItem.Companion, context, phoneNum))
            } else {
                if (!TextUtils.isEmpty(phoneNum)) {
                    val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$phoneNum"))
                    intent.flags = 268435456
                    // If starting the dial intent throws, the user is told to dial by hand
                    // instead.
                    try {
                        IntentPackageAdapter.startActivity(context, intent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号")
                    }

                }
            }
        }
    }

    override fun createItemView(context: Context, position: Int, bottomBarModel: BottomBarModel, itemModel: BaseItemModel?, parent: ViewGroup?, fixedSize: Boolean): View? {
        return if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", *arrayOf<Any?>(this, context, position, bottomBarModel, itemModel, parent, fixedSize)) as View
        } else {
            this.itemView = super.createItemView(context, position, bottomBarModel, itemModel, parent, fixedSize)
            itemView
        }
    }

    override fun onItemClick(view: View?, context: Context, componentData: BottomBarModel, bar: BaseItemModel?) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            val args = arrayOfNulls<Any>(5)
            args[0] = this
            args[1] = view
            args[2] = context
            args[3] = componentData
            args[4] = bar
            surgeonFlag!!.`surgeon$dispatch`("2", *args)
        } else {
            // Uses the offerDetailData given to this item's constructor.
            callPhone(context, this.offerDetailData)
        }
    }
}
