/*
 * Handles calls from web pages through the WindVane JavaScript bridge, dispatching on the action
 * name. Order-action and invoice results are forwarded inside the app as EventBus events, and
 * search-history invalidation goes to OrderSearchHistoryActionDispatcher. getShareModel answers
 * with the current shared selection from OrderSelectionCache. Each handled action replies through
 * the callback, which may be null.
 */
package com.alibaba.wireless.buyerorder.service

import android.taobao.windvane.jsbridge.WVCallBackContext

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.search.OrderSearchHistoryActionDispatcher
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin

import de.greenrobot.event.EventBus
import event.InvoiceResultEvent
import event.OrderIdEvent
import logging.AppLog

class OrderListOpHandler : BaseAliWvApiPlugin() {
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        if ("userActionSuccess" == action) {
            // A parse failure is only logged; the page still receives success "true".
            try {
                val json = JSON.parseObject(params)
                val orderId = json.getString("orderId")
                EventBus.getDefault().post(OrderIdEvent(orderId))
            } catch (e: Exception) {
                AppLog.errorText("OrderListOpHandler", e.toString() + "");
            }
            callback?.success("true")
        } else if ("orderSearchHistoryInvalidate" == action) {
            try {
                val json = JSON.parseObject(params)
                val orderId = json.getString("orderId")
                val reason = json.getString("reason")
                // The dispatcher's boolean decides between success and the orderId-or-reason
                // error. A parse failure sends "invalid params" instead.
                val result = OrderSearchHistoryActionDispatcher.invalidate(orderId, reason)
                if (result) {
                    callback?.success("true")

                } else {
                    callback?.error("invalid orderId or reason")
                }
            } catch (e: Exception) {
                AppLog.errorText("OrderListOpHandler", e.toString() + "");
                callback?.error("invalid params")
            }
        } else if ("getShareModel" == action) {
            // Needs no params: the reply is a JSON string with the cache's items copied into
            // selectedOrders and its payload as h5ShareConfig.
            val currentSelectList = OrderSelectionCache.items
            val currentData = JSONObject()
            val selectOrders = JSONArray()
            selectOrders.addAll(currentSelectList)
            currentData.put("selectedOrders", selectOrders)
            currentData.put("h5ShareConfig", OrderSelectionCache.payload)
            callback?.success(currentData.toJSONString())
        } else if ("invoiceResult" == action) {
            try {
                val json = JSON.parseObject(params)
                val message = json.getString("message")
                val jumpUrl = json.getString("jumpUrl")
                // getIntValue gives 0 when duration is absent, so the event is still posted.
                val duration = json.getIntValue("duration")
                EventBus.getDefault().post(InvoiceResultEvent(message, duration, jumpUrl))
                callback?.success("true")
            } catch (e: Exception) {
                AppLog.errorText("OrderListOpHandler", "" + e)
                // The exception text goes into the error sent back to the page.
                callback?.error("fail $e")
            }
        } else {
            return false
        }
        // Known actions report true. Unknown actions report false, so the bridge treats them as
        // unhandled.
        return true
    }
}
