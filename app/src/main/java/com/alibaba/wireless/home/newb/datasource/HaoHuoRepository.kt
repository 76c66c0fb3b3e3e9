/*
 * Fetches home page protocol data through the network service, loads dynamic component data, and
 * reads and writes a JSON protocol cache on a background thread. loadPage builds a stream request
 * from the parameter map and applies the cache-fallback and track-key options. It then reports
 * success with a non-null protocol or failure with a message. loadComponent hands the caller's
 * request and listener straight to the service. The cache methods store each protocol as JSON text
 * under the caller's key.
 */
package com.alibaba.wireless.home.newb.datasource

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.v10.data.HomeProtocolCacheManager
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AliSettings
import com.taobao.analysis.v3.FalcoBusinessSpan
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * Parameter key whose value, parsed as a boolean, turns on the cache fallback after a failed
 * request.
 */
private const val USE_CACHE_AFTER_FAIL = "LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL"

object HaoHuoRepository {

    /**
     * 加载数据列表
     * */
    fun loadPage(span: FalcoBusinessSpan?, paramsModel: HashMap<String, String>?, dataListener: IHaoHuoProtocolDataListener) {

        val netRequest = NetRequest(getPageProtocolRequest(paramsModel), HaoHuoStreamResponse::class.java)

        val useCacheAfterFail = paramsModel?.get(USE_CACHE_AFTER_FAIL)
        // toBoolean accepts only "true" in any letter case, so "1" or "yes" leave the fallback
        // off.
        if(useCacheAfterFail != null && useCacheAfterFail.toBoolean()){
            netRequest.isUseCacheAfterNetRequestFail = true
        }

        if(paramsModel != null && paramsModel.containsKey("NetRequest-Track-Key")){
            netRequest.requestTrackKey = paramsModel["NetRequest-Track-Key"]
        }
        val netService = ServiceManager.get<NetService>(NetService::class.java)
        netService.asynConnect(netRequest, object: NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                try {
                    val traceID = netResult?.headerFields?.get("x-eagleeye-id")
                    // Only the first header value is tagged. A null span or an empty header list
                    // skips tagging.
                    if(span != null && traceID != null && !traceID.isEmpty()){
                        span.setTag("serverTraceID", traceID[0])
                    }

                    val response = netResult?.data
                    if(response is HaoHuoStreamResponse){
                        val protocol = response.data
                        if(protocol != null){
                            dataListener.onStreamRequestSuccess(protocol)
                        }else{
                            dataListener.onStreamRequestFail("recv data err")
                        }

                    }else{
                        dataListener.onStreamRequestFail("recv is not HaoHuoStreamResponse")
                    }
                }catch (ex: Exception){
                    dataListener.onStreamRequestFail(ex.message)
                }
            }

            override fun onProgress(desc: String?, size: Int, total: Int) {
            }
        })
    }
    private fun getPageProtocolRequest(paramsModel: HashMap<String, String>?): IMTOPDataObject {
        val request = HaoHuoStreamRequest()
        // sceneName wins when both keys are present. With neither key, no scene name is set.
        if (paramsModel?.containsKey("sceneName") == true) {
            request.setSceneName(paramsModel["sceneName"])
        } else if (paramsModel?.containsKey("sceneCode") == true) {
            request.setSceneName(paramsModel["sceneCode"])
        }
        // The whole map is sent as the JSON param, including control keys such as the cache and
        // track keys. A null map becomes the text "null".
        request.setParam(JSON.toJSONString(paramsModel))
        request.isGray = AliSettings.TAO_SDK_DEBUG

        return request
    }

    /**
     * 动态组件的加载
     * */
    fun loadComponent(request: HaoHuoComponentDataRequest?, netDataListener: NetDataListener){
        // With a null request or a null API_NAME nothing is sent, and the listener is never
        // called.
        if(request?.API_NAME != null) {
            val netRequest = NetRequest(request, JSONObject::class.java)
            if ("post" == request.methodType) {
                netRequest.isMethodPost = true
            }

            val netService = ServiceManager.get<NetService>(NetService::class.java)
            netService.asynConnect(netRequest, netDataListener)
        }
    }

    /**
     * 从缓存拉取协议数据
     * */
    fun loadPageFromCache(cacheKey: String, callback: ((protocol: Protocol?) -> Unit)) {
        AliThreadPool.instance().runTaskInBackground {
            var cache: String? = null
            try {
                // If the cached value is not a String, the cast throws. The exception is caught
                // and treated as having no cache.
                cache = HomeProtocolCacheManager.getInstance().homeDataCache.getObject<Any>(cacheKey) as String?
            } catch (e: Exception) {
                Log.e("", e.toString())
            }
            if  (cache != null && cache.isNotEmpty()) {
                // The callback runs on the background thread. Parsing sits outside the try, so
                // malformed JSON throws here and the callback is not called.
                callback(JSON.parseObject(cache, Protocol::class.java))
            } else {
                callback(null)
            }
        }
    }

    /**
     * 更新页面数据至缓存
     * */
    fun writePageToCache(cacheKey: String, pageProtocol: Protocol) {
        AliThreadPool.instance().runTaskInBackground {
            // The protocol is serialized when the background task runs, not at call time.
            HomeProtocolCacheManager.getInstance().homeDataCache.put(cacheKey, JSON.toJSONString(pageProtocol))
        }
    }
}
