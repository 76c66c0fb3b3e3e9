/*
 * Turns one streaming network request into a cold Flow of StreamResult values. fetchStreamFlowData
 * builds the MtopApi from AIParams, and each collection starts a new request. Its callbacks pass
 * through DelegatingDataListener to ChannelStreamListener, which sends them into the flow's
 * channel.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import service.ServiceLocator

class AIRepository : IAIRepository{

    override fun fetchStreamFlowData(params: AIParams): Flow<StreamResult<JSONObject>> {
        return  callbackFlow {
            val mtopApi = MtopApi()
            mtopApi.API_NAME = params.API_NAME
            mtopApi.VERSION = params.VERSION
            mtopApi.put("isGray",params.isGray)
            mtopApi.put("appId",params.appId)
            mtopApi.put("params",params.passParams)
            // Nothing here closes the channel, even after Finish, so the flow ends when the
            // collector stops; awaitClose then cancels the request if a handle was returned.
            val handler = requestStream(mtopApi, ChannelStreamListener(this))
            // 流关闭时取消请求
            awaitClose { handler?.cancelRequest()}
        }
    }

    private fun requestStream(
        mtopApi: MtopApi?,
        listener: NetStreamDataListener?
    ): NetStreamRequestHandle? {
        val request: NetRequest = NetRequest(
            mtopApi, POJOResponse::class.java
        )
        val service: NetService? = ServiceLocator.get(NetService::class.java)
        // Returns null without sending anything when ServiceLocator has no NetService.
        return service?.asyncStreamConnect(
            request,
            240000,
            DelegatingDataListener(listener)
        )
    }
}
