/*
 * Fetches a page protocol through the app's network service and keeps the last successful result,
 * plus a copy of the params that produced it, as a process-wide cache. loadPage decides the path.
 * On a cache hit with equal params, it answers the caller at once from the cache and starts a
 * listener-less request that only refreshes the cache. Otherwise, the caller's listener waits for
 * the network result. getPageProtocolRequest builds each request, and requestFromNet sends it; the
 * callback in requestFromNet is the only place the cache is written.
 */
package com.alibaba.wireless.detail_ng.commonlightoff.dx

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AliSettings
import java.util.HashMap
import mtopsdk.mtop.domain.IMTOPDataObject

object LightOffDataRepository {
    const val PAGE_SCENE_NAME = "pegasus_3827299"
    const val LIGHT_OFF_BOTTOM_TYPE = "od_black_light_page_evaluate_card_24v2"

    /**
     * Volatile because it is written from the network callback and read in loadPage, which may run
     * on other threads.
     */
    @Volatile
    var dataCache: NetResult? = null

    @Volatile
    private var cacheParams: Map<String, String>? = null

    /**
     * Delivers the cached result right away when present for the same params and refreshes the cache in the
     * background; otherwise the listener waits for the network result.
     */
    @JvmStatic
    fun loadPage(params: HashMap<String, String>, listener: NetDataListener) {
        // Map equality compares keys and values, so a different HashMap instance with the same
        // entries still hits the cache.
        if (dataCache != null && params == cacheParams) {
            listener.onDataArrive(dataCache)
            requestFromNet(params, null)
        } else {
            requestFromNet(params, listener)
        }
    }

    /**
     * Checks only that a result exists, not that it matches any particular params.
     */
    fun isCacheValid(): Boolean {
        return dataCache != null
    }

    private fun getPageProtocolRequest(params: HashMap<String, String>): IMTOPDataObject {
        val request = PageProtocolRequest()
        // sceneName takes precedence over sceneCode; with neither key, sceneName stays unset, but
        // the whole map is still sent as JSON in param.
        if (params.containsKey("sceneName")) {
            request.sceneName = params["sceneName"]
        } else if (params.containsKey("sceneCode")) {
            request.sceneName = params["sceneCode"]
        }
        request.param = JSON.toJSONString(params)
        request.isGray = AliSettings.TAO_SDK_DEBUG
        return request
    }

    private fun requestFromNet(params: HashMap<String, String>, listener: NetDataListener?) {
        val netRequest = getPageProtocolRequest(params)
        val netRequest2 = NetRequest(netRequest, LightOffPageProtocolResponse::class.java)
        (ServiceManager.get(NetService::class.java) as NetService).asynConnect(
            netRequest2, object : NetDataListener {
                override fun onDataArrive(data: NetResult?) {
                    // The caller's listener runs first and also receives null or failed results;
                    // only results with isApiSuccess replace the cache.
                    listener?.onDataArrive(data)
                    if (data != null) {
                        if (data.isApiSuccess) {
                            // Copies the map so that later changes to the caller's HashMap cannot
                            // alter the stored cache key.
                            cacheParams = HashMap(params)
                            dataCache = data
                        }
                    }
                }

                override fun onProgress(desc: String?, size: Int, total: Int) {

                }

            }
        )
    }
}
