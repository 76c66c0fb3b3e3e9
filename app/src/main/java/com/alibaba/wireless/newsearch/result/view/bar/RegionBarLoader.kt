/*
 * Fetches region bar data from an mtop API through NetService, parses the response into a
 * RegionBar and hands it to a caller callback. load builds the request, and requestViaNetService
 * sends it asynchronously. onDataArrive parses the data string only when the API reports success.
 * On failure, or if parsing throws, it falls back to a default RegionBar whose success is false,
 * so onResult never receives null.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.Handler_
import base.Env
import service.ServiceLocator

/**
 * 地域筛选条数据加载器。
 *
 * API: mtop.relationrecommend.WirelessRecommend.recommend
 * 版本: 2.0
 * params: {"bizName":"region_bar"}
 */
class RegionBarLoader {

    /**
     * Each call sends a new request, and onResult runs once for each response that reaches
     * onDataArrive.
     */
    fun load(onResult: (RegionBar) -> Unit) {
        val request = MtopApi()
        request.API_NAME = API_NAME
        request.VERSION = "2.0"
        request.put("appId", "YOUR_APP_ID")
        request.put("isGray", Env.isGray())
        val params = JSONObject()
        params.put("bizName", "region_bar")
        // The inner params are sent as a serialized JSON string, not as a nested object.
        request.put("params", params.toJSONString())

        val response = POJOResponse::class.java
        requestViaNetService(request, response, onResult)
    }

    /**
     * 通过 NetService.asynConnect 发请求。
     */
    private fun requestViaNetService(
        request: MtopApi,
        response: java.lang.Class<*>,
        onResult: (RegionBar) -> Unit,
    ) {
        val netRequest = NetRequest(request, response)
        ServiceLocator.get(NetService::class.java).asynConnect(netRequest, object : NetDataListener {
            override fun onProgress(p0: String?, p1: Int, p2: Int) {
            }

            override fun onDataArrive(result: NetResult?) {
                // jsonStr is null when the result is missing or its data is not a POJOResponse.
                val jsonStr = (result?.data as? POJOResponse)?.data

                // Comparing with == true treats anything other than true as a failed call.
                val regionBar = if (result != null && result.isApiSuccess == true) {
                    runSafe { RegionBarParser.parseRegionBar(jsonStr) }
                } else {
                    RegionBar()
                }
                // The result is posted through Handler_ instead of calling onResult from inside
                // the network callback.
                postResult(onResult, regionBar)
            }
        })
    }

    private fun postResult(onResult: (RegionBar) -> Unit, regionBar: RegionBar) {
        Handler_.getInstance().post { invokeResult(onResult, regionBar) }
    }

    private fun invokeResult(onResult: (RegionBar) -> Unit, regionBar: RegionBar) {
        onResult(regionBar)
    }

    /**
     * Catches only Exception, so a malformed payload yields a default RegionBar; Errors still
     * propagate.
     */
    private inline fun runSafe(block: () -> RegionBar): RegionBar = try {
        block()
    } catch (e: Exception) {
        RegionBar()
    }

    private companion object {
        const val API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend"
    }
}
