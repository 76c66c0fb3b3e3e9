/*
 * Sends the purchase assistant query over Mtop as a POST with ecode and session required, for the
 * bargain business type. The raw JSON result goes to the caller's callback through
 * PurchaseAiTabRequestListener. The returned handle is the only way to cancel the request while it
 * is in flight.
 */
package com.alibaba.wireless.orderlistV2.aitab

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.intf.Mtop

/**
 * 购物车AI采购助手接口请求类
 * mtop.1688.mtoppurchaseservice.querypurchaseassistant
 */
class PurchaseAiTabRequester(private val context: Context) {

    fun requestPurchaseAiTab(
        request: PurchaseAiTabRequestSnapshot,
        appVersion: String,
        callback: (JSONObject?) -> Unit,
    ): PurchaseAiTabRequestHandle? {
        // A blank app version short-circuits: the callback gets null synchronously and no handle
        // is returned. Callers must therefore handle both a null handle and a callback that runs
        // immediately.
        if (appVersion.isBlank()) {
            callback(null)
            return null
        }
        val postData = JSONObject().apply {
            put("purchaseType", request.purchaseType)
            put("platformType", "app")
            put("attributeMap", JSONObject().apply {
                put("bizType", "bargain")
            })
            // addressId goes through toString, so it is posted as a JSON string rather than a
            // number.
            put("addressId", request.addressId.toString())
        }
        val mtopRequest = MtopRequest().apply {
            setApiName("mtop.1688.mtoppurchaseservice.querypurchaseassistant")
            setVersion("1.0")
            setNeedEcode(true)
            setNeedSession(true)
            data = postData.toJSONString()
        }
        // Set through Mtop's static setter before the business is built.
        Mtop.setAppVersion(appVersion)
        // Connect and socket timeouts are ten seconds each, and retryTime 0 means a failed call is
        // not retried here.
        val business = MtopBusiness.build(Mtop.instance(context), mtopRequest)
            .reqMethod(MethodEnum.POST)
            .setConnectionTimeoutMilliSecond(10000)
            .setSocketTimeoutMilliSecond(10000)
            .retryTime(0)
            .registerListener(PurchaseAiTabRequestListener(callback))
        business.startRequest(PurchaseAiTabResponseData::class.java)
        // The handle captures this business instance, so invoking it cancels exactly this request.
        return PurchaseAiTabRequestHandle { cancelBusiness(business) }
    }

    companion object {
        private fun cancelBusiness(business: MtopBusiness) {
            business.cancelRequest()
        }

    }
}
