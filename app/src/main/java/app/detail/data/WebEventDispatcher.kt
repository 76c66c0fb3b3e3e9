/*
 * Listens to WindVane events while the page is started and turns messages from the web side into
 * page actions. onStart registers the listener and posts a PayloadHolder with the offer id on the
 * default EventBus, and onStop unregisters it. handleEvent parses the first event argument as JSON
 * and dispatches on its event name. A finished add-to-cart schedules a delayed cart refresh check,
 * a received address updates the cached parameters and refreshes the page, and a reload request
 * refreshes the page.
 */
package app.detail.data

import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.taobao.windvane.service.WVEventService
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.Handler_
import base.BaseComponent2
import app.detail4.DetailPageState
import app.recommend2.PayloadHolder
import de.greenrobot.event.EventBus

class WebEventDispatcher(pageState: DetailPageState) : BaseComponent2(pageState) {

    /**
     * Kept in a field so that onStop removes the same instance that onStart added.
     */
    private val eventListener = WVEventListener { type, wvEventContext, objects -> handleEvent(this, type, wvEventContext, objects) }

    override fun onStart() {
        WVEventService.getInstance().addEventListener(eventListener)
        val event = JSONObject()
        event["offerId"] = state().offerKey
        event["spm-cnt"] = "a262eq.8239380.0.0"
        EventBus.getDefault().post(PayloadHolder(event))
    }

    override fun onStop() {
        WVEventService.getInstance().removeEventListener(eventListener)
    }

    companion object {
        /** The WindVane event listener's step (this dispatcher's listener and EventListenerAdapter). */
        @JvmStatic
        fun handleEvent(dispatcher: WebEventDispatcher, type: Int, wvEventContext: WVEventContext?, objects: Array<out Any?>?): WVEventResult {
            // Only type 3005 with a non-null first argument is handled; anything else is reported
            // as not consumed.
            if (type != 3005 || objects.isNullOrEmpty() || objects[0] == null) {
                return WVEventResult(false)
            }
            val jsonObject = JSON.parseObject(objects[0].toString())
            val event = jsonObject.getString("event")
            if ("finishAddCartEvent" == event) {
                dispatcher.state().markReady()
                // FinishAddCartTask checks the item id and the activity state only when it runs,
                // 800 ms later.
                Handler_.b().postDelayed(FinishAddCartTask(jsonObject, dispatcher), 800)
            } else if ("receiveAddress" == event) {
                val data = jsonObject.getJSONObject("param")
                val realData = if (data != null) data.getJSONObject("data") else null
                // The address fields come from param.data, or from param itself when data is
                // absent.
                val reallyData = realData ?: jsonObject.getJSONObject("param")
                val addressCode = reallyData?.getString("addressCode") ?: run { null }
                val addressCodeText = reallyData?.getString("addressCodeText") ?: run { null }
                val countryCode = reallyData?.getString("countryCode") ?: run { null }
                val dataId = reallyData?.getString("id") ?: run { null }
                val reset = reallyData?.getBoolean("refreshPage") ?: run { null }
                // Code and text are always overwritten (a null one is removed, as the map holds no
                // nulls). Id and country code are stored only when present.
                if (addressCode != null) dispatcher.state().cachedParams["addressCode"] = addressCode else dispatcher.state().cachedParams.remove("addressCode")
                if (addressCodeText != null) dispatcher.state().cachedParams["addressCodeText"] = addressCodeText else dispatcher.state().cachedParams.remove("addressCodeText")
                if (dataId != null) {
                    dispatcher.state().cachedParams["receiveAddressId"] = dataId
                }
                if (countryCode != null) {
                    dispatcher.state().cachedParams["countryCode"] = countryCode
                }
                // When refreshPage is true, the light-off dialog is dismissed; otherwise pageTag
                // is set to the delivery tag before the refresh.
                if (reset == true) {
                    dispatcher.state().lightOffDialog?.dismiss()
                } else {
                    dispatcher.state().pageTag = "detail_od_product_delivery"
                }
                dispatcher.state().helper.refresh()
            } else if ("reloadDetailPage" == event) {
                dispatcher.state().helper.refresh()
                // Only a reload is reported as consumed; the other handled events still return
                // false.
                return WVEventResult(true)
            }
            return WVEventResult(false)
        }
    }
}
