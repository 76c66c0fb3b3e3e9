/*
 * Handles the response of the cashier checkout request sent for several orders and opens the batch
 * payment cashier page with the returned cashier order number. The number is read from the nested
 * path data.model.cashierOrderNo. A failed request, a missing number and any exception each go to
 * tracking or logging instead of navigation.
 */
package com.alibaba.wireless.buyerorder.popup

import android.net.Uri

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult

import logging.AppLog

import app.order.tracking.BuyerOrderTracker
import app.order.tracking.TrackingBuffer

class CashierOrderCallback(private val api: MtopApi) : NetDataListener {
    override fun onDataArrive(netResult: NetResult?) {
        // A null result and an unsuccessful API call both take the else branch and are reported
        // through trackFailure with the same api.
        if (netResult != null && netResult.isApiSuccess()) {
            try {
                var cashierOrderNo: String? = null
                // A payload that is not a JSONObject becomes null, so it is treated like a missing
                // number rather than throwing.
                val jsonObject = netResult.data as? JSONObject
                if (null != jsonObject) {
                    val data = jsonObject.getJSONObject("data")
                    if (null != data) {
                        val module = data.getJSONObject("model")
                        if (null != module) {
                            cashierOrderNo = module.getString("cashierOrderNo")
                        }
                    }
                }
                // The number is null when any level of the path is absent, and then no page is
                // opened.
                if (null == cashierOrderNo) {
                    BuyerOrderTracker.trackRequest(api, netResult, "cashierOrderNo is Null")
                } else {
                    val url =
                        "https://pay.shop.example/page/batchPaymentCashier.html?cashierOrderNo=$cashierOrderNo"
                    val uri = Uri.parse(url)
                    Navn.from().to(uri)
                }
            } catch (e: Exception) {
                // The exception is recorded in the tracking buffer and the log, then swallowed, so
                // the user sees no navigation and no error.
                TrackingBuffer.appendEntry("exceptedError", "requestCashierOrderNo:$e")
                AppLog.errorText("requestCashierOrderNo", e.toString())
            }
        } else {
            BuyerOrderTracker.trackFailure(api, netResult)
        }
    }

    override fun onProgress(s: String?, i: Int, i1: Int) {}
}
