/*
 * On load, when the page model's globalData flag newLightSkuOrder is true, queries an MTOP API for
 * the page's offer and stores the returned JSON in JsonCache under the offer key. The request is
 * asynchronous, so the cache is filled some time after onLoad returns, and nothing is stored on
 * failure.
 */
package app.detail.data

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import base.BaseComponent2
import app.detail4.DetailPageState
import app.jsoncache.JsonCache
import service.ServiceLocator

class LightSkuOrderLoader(pageState: DetailPageState) : BaseComponent2(pageState) {
    override fun onLoad() {
        val detailConfigData = state().model?.getJSONObject("globalData")
        // A missing globalData object counts as false, so no request is made.
        val newLightSkuOrder = detailConfigData != null && detailConfigData.getBooleanValue("newLightSkuOrder")
        if (newLightSkuOrder) {
            val offerQueryApi = MtopApi()
            offerQueryApi.API_NAME = "mtop.1688.factory.custom.offer.query.service"
            offerQueryApi.VERSION = "1.0"
            offerQueryApi.put("offerId", state().offerKey)
            val request: NetRequest = NetRequest(offerQueryApi, POJOResponse::class.java)
            val netService = ServiceLocator.get(NetService::class.java)
            netService.asynConnect(request, object : NetDataListener {
                override fun onDataArrive(result: NetResult) {
                    if (result.isSuccess && result.isApiSuccess && result.data != null) {
                        // The cast expects the response body to be a JSONObject, and offerKey is
                        // read when the reply arrives, not when the request was sent.
                        JsonCache.putJson((result.data as POJOResponse).data as JSONObject, state().offerKey)
                    }
                }

                override fun onProgress(what: String, byteSent: Int, byteTotal: Int) {}
            })
        }
    }
}
