/*
 * Sends an asynchronous mtop request to the trading dataline service to load the management
 * feature list. Each call builds a new SingleShotGate and a ManageEntranceDataListener, and no
 * state is kept between calls. The listener receives the network result and the caller's Callback.
 */
package com.alibaba.wireless.buyerorder.management

import service.ServiceLocator
import com.ali.user.mobile.data.MtopRequestBuilder
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService

class ManageEntranceDataLineRepository {

    fun loadFeatureList(callback: Callback) {
        val gate = SingleShotGate()
        val listener = ManageEntranceDataListener(gate, callback)
        val apiName = "mtop.1688.trading.dataline.service"
        val apiVersion = "1.0"
        val serviceId = "ManageEntranceDataLineService.featureList"
        val mtopApi = MtopApi().apply {
            API_NAME = apiName
            VERSION = apiVersion
            NEED_ECODE = false
            NEED_SESSION = true
        }
        // The builder receives the literal key "serviceId" together with the service id value, and
        // JSONObject as the response type.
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
     * Receives either a parsed ManageEntranceModel or a failure signal from the listener.
     */
    interface Callback {

        fun onSuccess(model: ManageEntranceModel)

        fun onFailure()
    }
}
