/*
 * Fetches the user's receive address through an asynchronous POST call on the shared NetService. A
 * remote config switch picks which of two address APIs is called. Only a successful JSONObject
 * payload reaches the caller's RequestCallback. Every other result is logged through LogSLSUtils,
 * and the caller is never told.
 */
package com.alibaba.wireless.orderlist.network

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.orderlistV2.util.LogSLSUtils
import com.taobao.orange.OrangeConfig

class LocationSelectRequest {

    fun request(callBack: RequestCallback) {
        val dataService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        val api = MtopApi()
        api.VERSION = "1.0"
        api.NEED_SESSION = true
        api.NEED_ECODE = true

        val mSecret: MutableMap<String, String> = HashMap(1)
        mSecret["client"] = "wireless"
        val mSecretParams: MutableMap<String, String> = HashMap(1)
        mSecretParams["params"] =
            JSONObject.toJSONString(mSecret)
        // The API receives a single "params" entry holding the JSON string {"client":"wireless"}.
        api.put("params", JSONObject.toJSONString(mSecret))
        // The value must be the exact string "true" to pick the decision-address API; a missing
        // key defaults to "false", which picks the default-address API.
        val updateQueryReceiveAddress = OrangeConfig.getInstance().getConfig(
            "tab4_orderlist_configs",
            "updateQueryReceiveAddress",
            "false"
        )
        if ("true" == updateQueryReceiveAddress) {
            api.API_NAME = "mtop.1688.ReceiveAddressRegularService.queryDecisionAddress"
        } else {
            api.API_NAME = "mtop.1688.trade.receiveaddress.queryDefaultReceiveAddress"
        }

        val request =
            NetRequest(api, JSONObject::class.java)
        request.setMethodPost(true)
        // The callback arrives later, so request returns before any result exists.
        dataService.asynConnect(request, object :NetDataListener {
            override fun onDataArrive(data: NetResult?) {
                // A null result returns quietly, with no log and no callback.
                data?: return
                if(data.isSuccess && data.data != null) {
                    val resultData = data.data
                    if (resultData is JSONObject) {
                        callBack.onSuccess(resultData)
                    } else {
                        // The payload's text is logged so that a non-JSON response can still be
                        // inspected.
                        LogSLSUtils.trackSLSError(api, data, resultData.toString())
                    }
                } else {
                    LogSLSUtils.trackSLSError(api, data)
                }
            }

            override fun onProgress(desc: String?, size: Int, total: Int) {
            }

        }, true)
    }
}
