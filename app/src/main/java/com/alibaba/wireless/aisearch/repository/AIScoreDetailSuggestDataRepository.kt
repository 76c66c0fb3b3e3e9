/*
 * Streams an explanation of an item's score for a keyword and offer, and exposes each received
 * chunk on one LiveData. getSuggestStreamData starts a new stream through recommendStreamRequest
 * and returns the shared LiveData. Chunks travel from NetService through
 * StreamDataListenerHandler, which reposts them via a Handler, to the anonymous listener that
 * posts them. onDestroy cancels the stream held in streamRequestHandle.
 */
package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.aisearch.repository.stream.YBStreamListener
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import service.ServiceLocator

class AIScoreDetailSuggestDataRepository {
    /**
     * The instance is shared across calls, so after a new stream starts, observers may still hold
     * the last chunk from the cancelled one until fresh data arrives.
     */
    private val streamResponseLiveData = MutableLiveData<JSONObject>()

    /**
     * Null until the first stream starts, or if asyncStreamConnect returned no handle.
     */
    private var streamRequestHandle: NetStreamRequestHandle? = null

    fun getSuggestStreamData(
        keyword: String,
        offerId: String,
        pageId: String
    ): MutableLiveData<JSONObject> {

        // Only the latest handle is kept, so any earlier stream is cancelled before a new one starts.
        streamRequestHandle?.cancelRequest()
        streamRequestHandle = recommendStreamRequest(keyword, offerId, pageId, object : YBStreamListener() {
            override fun onReceiveData(data: JSONObject?) {
                streamResponseLiveData.postValue(data)
            }

            override fun onError() {
            }

            override fun onFinish() {
            }
        })

        return streamResponseLiveData
    }

    /**
     * 推荐流接口
     */
    private fun recommendStreamRequest(
        keywords: String?,
        offerId: String?,
        pageId: String?,
        listener: NetStreamDataListener?
    ): NetStreamRequestHandle? {
        // The API name, version and appId match AISRPRequest, but here the params are sent as one
        // serialized JSON string, with serviceCode fixed to the score explanation service.
        val api = MtopApi()

        api.API_NAME = "mtop.relationrecommend.wirelessrecommend.recommendstream"
        api.VERSION = "1.0"
        api.put("appId", "48541")

        val paramsJson: JSONObject = JSONObject()
        paramsJson["keyword"] = keywords
        paramsJson["offerId"] = offerId
        paramsJson["pageLifecycleId"] = pageId
        paramsJson["serviceCode"] = "aiSearchItemScoreExplainService"
        api.put("params", JSON.toJSONString(paramsJson))

        val netRequest = NetRequest(api, POJOResponse::class.java)

        // Wrapping the listener in StreamDataListenerHandler means its callbacks run from
        // Handler_'s handler and not directly from NetService.
        return ServiceLocator.get(
            NetService::class.java
        )
            .asyncStreamConnect(
                netRequest,
                240000,
                StreamDataListenerHandler(listener)
            )
    }

    /**
     * Only the current handle is cancelled, and the LiveData keeps its last value.
     */
    fun onDestroy() {
        streamRequestHandle?.cancelRequest()
    }


}
