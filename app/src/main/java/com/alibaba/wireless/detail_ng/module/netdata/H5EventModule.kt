/*
 * Listens on the WindVane event service for event id 3005 while the detail page is alive, and
 * turns the JSON payload into page actions. Those actions are marking the cart as added and later
 * asking for a cart-count refresh, storing a chosen delivery address in the request parameters
 * before a refresh, or simply reloading. runInCreate registers the listener and then posts a
 * guess-refresh event on the global EventBus. runInDestroy removes that same listener instance,
 * which holds a reference to this module and its detailContext.
 */
package com.alibaba.wireless.detail_ng.module.netdata

import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.detail_ng.DetailActivity
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.event.RefreshCartNumEvent
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.guess.GuessRefreshByODEvent
import com.alibaba.wireless.util.Handler_

import de.greenrobot.event.EventBus

/**
 * Bridges ZenlaRex events into the detail page. The listener is registered in runInCreate and
 * removed in runInDestroy, and creation also asks the guess module to refresh for this offer.
 */
class H5EventModule(context: DetailContext) : EmptyModule(context) {
    public override fun runInCreate() {
        // Each method first asks InstrumentAPI whether its key is supported; if it is, the call
        // goes to surgeonFlag and the normal body is skipped.
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        // eventListener is set up when the module is constructed, so this registers the same
        // object that runInDestroy later removes.
        WVEventService.getInstance().addEventListener(eventListener)
        sendRefreshGuessEvent()
    }

    public override fun runInDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this))
            return
        }
        WVEventService.getInstance().removeEventListener(eventListener)
    }

    private fun sendRefreshGuessEvent() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
            return
        }
        // The payload carries the current offerId and a fixed spm-cnt string, and it goes to the
        // default EventBus rather than to detailContext.eventBus.
        val jsonObject = JSONObject()
        jsonObject["offerId"] = detailContext.offerId
        jsonObject["spm-cnt"] = "a262eq.8239380.0.0"
        EventBus.getDefault().post(GuessRefreshByODEvent(jsonObject))
    }

    private val eventListener: WVEventListener = object : WVEventListener {
        // Of the body's outcomes, only the reloadDetailPage case returns WVEventResult(true);
        // handled add-cart and address events still fall through to WVEventResult(false).
        public override fun onEvent(id: Int, context: WVEventContext?, vararg s: Any?): WVEventResult? {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    "4",
                    arrayOf<Any?>(this@H5EventModule, id, context, s)
                ) as WVEventResult?
            }
            // Only id 3005 is inspected: the first vararg element is turned into a string, parsed
            // as a JSON object, and its event field picks the branch.
            if (id == 3005) {
                if (s != null && s.size > 0) {
                    val `object` = s[0]
                    if (`object` != null) {
                        val jsonObject = JSON.parseObject(`object`.toString())
                        val type = jsonObject.getString("event")
                        if ("finishAddCartEvent" == type) {
                            // The flag is set at once, while the cart-count check is posted to
                            // Handler_ to run 800 ms later.
                            detailContext.setHasAddCart(true)
                            Handler_.getInstance().postDelayed(object : Runnable {
                                public override fun run() {
                                    if (InstrumentAPI.support(surgeonFlag, "1")) {
                                        surgeonFlag!!.`surgeon$dispatch`(
                                            "1",
                                            arrayOf<Any>(this)
                                        )
                                        return
                                    }
                                    // When it runs, it reads param.data.receiveData from the
                                    // captured jsonObject. It posts RefreshCartNumEvent on the
                                    // page's own eventBus only if the activity exists and is not
                                    // finishing and receiveData.itemId equals this page's offerId.
                                    // For example, itemId "123" on a page showing offer "456"
                                    // posts nothing.
                                    val dataJson: JSONObject? = jsonObject?.getJSONObject("param")
                                        ?.getJSONObject("data")
                                        ?.getJSONObject("receiveData")
                                    val offerId =
                                        if (dataJson == null) null else dataJson.getString("itemId")
                                    val activity: DetailActivity? = detailContext.mActivity
                                    if (activity != null && !activity.isFinishing() && dataJson != null &&
                                        offerId == detailContext.offerId
                                    ) {
                                        detailContext.eventBus.post(RefreshCartNumEvent())
                                    }
                                }
                            }, 800)
                        } else if ("receiveAddress" == type) {
                            // Fields come from param.data when that is an object, otherwise
                            // straight from param; if param is missing, addressData stays null and
                            // every field below is null.
                            val addressJson = jsonObject.getJSONObject("param")
                            var addressData: JSONObject? = null
                            if (addressJson != null) {
                                addressData = addressJson.getJSONObject("data")
                            }
                            if (addressData == null) {
                                addressData = jsonObject.getJSONObject("param")
                            }
                            val addressCode = addressData?.getString("addressCode")
                            val addressCodeText = addressData?.getString("addressCodeText")
                            val countryCode = addressData?.getString("countryCode")
                            val id = addressData?.getString("id")
                            val refreshPage =
                                addressData?.getBoolean("refreshPage")
                            // addressCode and addressCodeText are written even when null.
                            // receiveAddressId and countryCode are written only when present, so a
                            // payload without them leaves any earlier values in place.
                            detailContext.extRequestParams.put("addressCode", addressCode)
                            detailContext.extRequestParams.put("addressCodeText", addressCodeText)
                            if (id != null) {
                                detailContext.extRequestParams.put("receiveAddressId", id)
                            }
                            if (countryCode != null) {
                                detailContext.extRequestParams.put("countryCode", countryCode)
                            }
                            // With refreshPage true the light-off dialog is dismissed if there is
                            // one. Otherwise refreshTemplateName is set to the delivery template,
                            // and in both cases the refresh follows.
                            if (refreshPage != null && refreshPage) {
                                detailContext.lightOffDialog?.dismiss()
                            } else {
                                detailContext.refreshTemplateName = "detail_od_product_delivery"
                            }
                            detailContext.detailController.refresh()
                        } else if ("reloadDetailPage" == type) {
                            detailContext.detailController.refresh()
                            return WVEventResult(true)
                        }
                    }
                }
            }
            return WVEventResult(false)
        }
    }

    companion object {
        /**
         * Held in the companion, so all instances of this module share this one hook object.
         */
        private val surgeonFlag: ISurgeon? = null
    }
}
