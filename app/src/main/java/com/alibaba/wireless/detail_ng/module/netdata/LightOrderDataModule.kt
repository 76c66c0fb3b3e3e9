/*
 * Once the detail data has loaded, fetches custom-offer order data for the current offer and
 * caches it by offerId, but only when globalData.newLightSkuOrder is true. The request is an MTOP
 * call sent asynchronously through NetService. The listener writes to LightOrderDataCache only on
 * a fully successful result that carries data, so a failed call leaves the cache unchanged.
 */
package com.alibaba.wireless.detail_ng.module.netdata

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.utils.cache.LightOrderDataCache
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService

class LightOrderDataModule(detailContext: DetailContext) : EmptyModule(detailContext) {
    public override fun runInNetDataFinish() {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
            return
        }
        val detailData: JSONObject? = detailContext.getDetailData()
        // Missing detail data or a missing globalData object both leave extInfo null, which skips
        // the request; getBooleanValue treats an absent flag as false.
        val extInfo: JSONObject? = if (detailData == null) null else detailData.getJSONObject("globalData")
        if (extInfo != null && extInfo.getBooleanValue("newLightSkuOrder")) {
            val request: MtopApi = MtopApi()
            request.API_NAME = "mtop.1688.factory.custom.offer.query.service"
            request.VERSION = "1.0"
            request.put("offerId", detailContext.offerId)
            // The reply is parsed as a POJOResponse, and its data field is what gets cached.
            val netRequest: NetRequest = NetRequest(request, POJOResponse::class.java)
            (ServiceManager.get(NetService::class.java) as NetService).asynConnect(
                netRequest,
                object : NetDataListener {
                    public override fun onDataArrive(netResult: NetResult) {
                        if (InstrumentAPI.support(surgeonFlag, "2")) {
                            surgeonFlag!!.`surgeon$dispatch`(
                                "2",
                                arrayOf<Any>(this, netResult)
                            )
                            return
                        }
                        // Transport success, API success and non-null data must all hold;
                        // otherwise nothing is cached and nothing else happens.
                        if (netResult.isSuccess() && netResult.isApiSuccess() && netResult.getData() != null) {
                            val res: POJOResponse = netResult.getData() as POJOResponse
                            // The key is detailContext.offerId as read when the reply arrives, not
                            // when the request was built.
                            LightOrderDataCache.putOrderData(
                                detailContext.offerId,
                                res.data
                            )
                        }
                    }

                    // Progress reports are ignored apart from the hook check.
                    public override fun onProgress(msg: String, code: Int, total: Int) {
                        if (InstrumentAPI.support(surgeonFlag, "1")) {
                            surgeonFlag!!.`surgeon$dispatch`(
                                "1",
                                arrayOf<Any>(this, msg, code, total)
                            )
                            return
                        }
                    }
                })
        }
    }

    companion object {
        private val surgeonFlag: ISurgeon? = null
    }
}
