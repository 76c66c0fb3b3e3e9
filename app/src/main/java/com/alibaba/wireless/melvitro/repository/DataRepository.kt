/*
 * Serves the page-protocol response from a cache first when one exists, otherwise waits for the
 * network. loadPage hands any cached NetResult to the listener straight away and starts a silent
 * refresh; with no cache, the listener gets the network result itself. requestFromNet builds a
 * PageProtocolRequest from the params and sends it through NetService.asynConnect. Only
 * API-successful results replace the shared volatile cache.
 */
package com.alibaba.wireless.melvitro.repository

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AliSettings
import mtopsdk.mtop.domain.IMTOPDataObject

object DataRepository {

    /**
     * Volatile so a cache written in the network callback is seen by later loadPage and
     * isCacheValid calls on other threads.
     */
    @Volatile
    var dataCache:NetResult? = null

    /**
     * The listener is called exactly once in either branch. With a cache it never learns the
     * refresh outcome; without one it may get a failed or null result.
     */
    fun loadPage(params: HashMap<String, String>, listener: NetDataListener) {
        // 如果有缓存数据，先返回缓存
        if (dataCache != null) {
            listener.onDataArrive(dataCache)
            // 异步刷新，无需处理回调
            requestFromNet(params, null)
        } else {
            // 无缓存，请求网络
            requestFromNet(params, listener)
        }
    }

    // 暴露缓存状态供外部检查
    fun isCacheValid(): Boolean {
        return dataCache != null
    }

    /**
     * sceneName wins over sceneCode when both are present, and neither key leaves sceneName unset.
     * The whole map is also sent as JSON, e.g. {sceneCode=a} gives sceneName "a" and param
     * {"sceneCode":"a"}.
     */
    private fun getPageProtocolRequest(params: HashMap<String, String>): IMTOPDataObject {
        val protocolRequest = PageProtocolRequest()
        if (params.containsKey("sceneName")) {
            protocolRequest.sceneName = params["sceneName"]
        } else if(params.containsKey("sceneCode")){
            protocolRequest.sceneName = params["sceneCode"]
        }
        protocolRequest.param = JSON.toJSONString(params)
        protocolRequest.isGray = AliSettings.TAO_SDK_DEBUG
        return protocolRequest
    }

    private fun requestFromNet(params: HashMap<String, String>, listener:NetDataListener?) {
        val request = getPageProtocolRequest(params)
        val pageProtocolResponseNetRequest = NetRequest(request, PageProtocolResponse::class.java)
        val netService = ServiceManager.get(NetService::class.java) as NetService
        netService.asynConnect(pageProtocolResponseNetRequest, object : NetDataListener {
            override fun onDataArrive(data: NetResult?) {
                listener?.onDataArrive(data)
                // 更新缓存
                if (data?.isApiSuccess == true){
                    dataCache = data
                }
            }

            override fun onProgress(desc: String?, size: Int, total: Int) {
            }
        })
    }
}
