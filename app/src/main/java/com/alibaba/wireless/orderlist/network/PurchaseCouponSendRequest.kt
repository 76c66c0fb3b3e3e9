/*
 * Asks a function-compute gateway to send a purchase coupon, then hands a JSONObject result to the
 * caller. The gateway entries pick the target service. The caller's map is sent as one JSON
 * string. Failed or non-JSON responses are dropped without a callback or a log.
 */
package com.alibaba.wireless.orderlist.network

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

class PurchaseCouponSendRequest {
    fun request(params: HashMap<String, String>, callBack: RequestCallback) {
        val dataService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        val api = MtopApi()
        api.VERSION = "2.0"
        api.NEED_SESSION = true
        api.NEED_ECODE = true
        // Every call goes to this one gateway API, and the fcGroup, fcName and serviceName entries
        // route it to the coupon service.
        api.API_NAME = "mtop.mbox.fc.common.gateway"
        val mSecretParam: MutableMap<String, String> = HashMap(1)
        mSecretParam["fcGroup"] = "private-crm"
        mSecretParam["fcName"] = "crm-loyal-coupon-service"
        mSecretParam["serviceName"] = "purchaseCouponSendService"
        api.putAll(mSecretParam)
        val mSecretParams: MutableMap<String, String> = HashMap(1)
        // For example, {"a":"1"} is sent as the string value of "params", not as separate entries.
        mSecretParams["params"] = JSONObject.toJSONString(params)
        api.putAll(mSecretParams)
        dataService.asynConnect(
            NetRequest(api, JSONObject::class.java),
            object : NetDataListener {
                override fun onDataArrive(data: NetResult?) {
                    data ?: return
                    // Success is judged by isApiSuccess here, and any other outcome ends without
                    // calling callBack.
                    if (data.isApiSuccess && data.data != null) {
                        val data = data.data
                        if (data is JSONObject) {
                            callBack.onSuccess(data)
                        }
                    }
                }

                override fun onProgress(desc: String?, size: Int, total: Int) {
                }

            },
            true
        )
    }

}
