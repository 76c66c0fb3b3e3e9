/*
 * Sends an asynchronous mtop request for repurchase-guide eligibility. It passes both the caller's
 * Callback and this repository to the listener. isEligible turns a response JSON object into a
 * boolean, and any missing or unexpected shape yields false.
 */
package com.alibaba.wireless.buyerorder.management

import service.ServiceLocator
import com.ali.user.mobile.data.MtopRequestBuilder
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService

class RepurchaseGuideDataLineRepository {

    fun requestEligibility(callback: Callback) {
        val listener = RepurchaseGuideDataListener(callback, this)
        val apiName = "mtop.1688.trading.dataline.service"
        val apiVersion = "1.0"
        val serviceId = "RepurchaseGuideDataLineService.eligibility"
        val mtopApi = MtopApi().apply {
            API_NAME = apiName
            VERSION = apiVersion
            NEED_ECODE = false
            NEED_SESSION = true
        }
        val request: NetRequest = MtopRequestBuilder.build(
            mtopApi,
            "serviceId",
            serviceId,
            mtopApi,
            JSONObject::class.java
        )
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(request, listener)
    }

    /**
     * Reads "data" first, then a nested "data" object if one exists, and otherwise uses the outer
     * one. The "eligible" field must be a Boolean, or the string "true" in any letter case. For
     * example, {"data":{"data":{"eligible":"TRUE"}}} gives true, while {"data":{"eligible":1}}
     * gives false.
     */
    fun isEligible(response: JSONObject): Boolean {
        val dataEnvelope = response.getJSONObject("data") ?: return false
        val payload = dataEnvelope.getJSONObject("data") ?: dataEnvelope
        return when (val eligible = payload["eligible"]) {
            is Boolean -> eligible
            is String -> eligible.equals("true", ignoreCase = true)
            else -> false
        }
    }

    interface Callback {
        fun onResult(eligible: Boolean)
    }
}
