/*
 * Fetches page protocol data asynchronously and keeps the last API-successful result in one shared
 * in-memory cache. loadPage serves a cached result at once and refreshes the cache in the
 * background, or fetches and forwards the response when nothing is cached.
 */
package com.alibaba.wireless.aisearch.model

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.GrayConfig
import mtopsdk.mtop.domain.IMTOPDataObject
import service.ServiceLocator

object DataRepository {

    /**
     * Volatile so a write made on one thread is seen by reads on other threads.
     */
    @Volatile
    private var dataCache: NetResult? = null

    private fun getPageProtocolRequest(p: HashMap<String, String>): IMTOPDataObject {
        val request = PageProtocolRequest()
        // sceneName wins when both keys are present; with neither key, sceneName is not assigned.
        if (p.containsKey("sceneName")) {
            request.sceneName = p.get("sceneName")
        } else if (p.containsKey("sceneCode")) {
            request.sceneName = p.get("sceneCode")
        }
        // The whole map, including the scene key, is also sent serialized as JSON.
        request.param = JSON.toJSONString(p)
        request.isGray = GrayConfig.grayEnabled
        return request
    }

    private fun requestFromNet(p: HashMap<String, String>, listener: NetDataListener?) {
        val mtopRequest = getPageProtocolRequest(p)
        val request = NetRequest(mtopRequest, PageProtocolResponse::class.java)
        val netService = ServiceLocator.get(NetService::class.java) as NetService
        netService.asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                listener?.onDataArrive(netResult)
                // Failed or null results still reach the listener but never replace the cache.
                if (netResult != null && netResult.isApiSuccess) {
                    setDataCache(netResult)
                }
            }

            override fun onProgress(s: String?, i: Int, i1: Int) {
            }
        })
    }

    fun getDataCache(): NetResult? {
        return dataCache
    }

    fun isCacheValid(): Boolean {
        return dataCache != null
    }

    fun loadPage(params: HashMap<String, String>, listener: NetDataListener) {
        // On a cache hit the listener gets the old result right away and is not told about the
        // refreshed one.
        if (dataCache != null) {
            listener.onDataArrive(dataCache)
            //UI数据渲染的同时拉最新数据更新缓存
            requestFromNet(params, null)
        } else {
            requestFromNet(params, listener)
        }
    }

    fun setDataCache(dataCache: NetResult?) {
        this.dataCache = dataCache
    }
}
