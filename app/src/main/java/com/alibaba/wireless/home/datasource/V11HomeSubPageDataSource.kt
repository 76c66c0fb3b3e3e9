package com.alibaba.wireless.home.datasource

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AppDebugFlags
import com.taobao.analysis.v3.FalcoBusinessSpan
import mtopsdk.mtop.domain.IMTOPDataObject
import service.ServiceLocator

/**
 * Loads the page protocol of a home sub page (tab). Each call gives its listener exactly one
 * callback: success with the protocol, or failure with a message.
 */
object V11HomeSubPageDataSource {

    /**
     * 加载子页面协议（sceneName / sceneCode）
     */
    fun loadPage(span: FalcoBusinessSpan?, paramsModel: HashMap<String, String?>?, dataListener: IHomeV11ProtocolDataListener) {
        val request = V11HomeStreamRequest()
        // sceneName wins when both keys exist; sceneCode is only a fallback.
        if (paramsModel?.containsKey("sceneName") == true) {
            request.sceneName = paramsModel["sceneName"]
        } else if (paramsModel?.containsKey("sceneCode") == true) {
            request.sceneName = paramsModel["sceneCode"]
        }
        request.param = JSON.toJSONString(paramsModel)
        request.isGray = AppDebugFlags.taobaoDebug
        send(span, request, paramsModel?.get("NetRequest-Track-Key"), dataListener)
    }

    /**
     * 加载子页面协议（scene / defaultSceneName）
     */
    fun loadPageV2(span: FalcoBusinessSpan?, queryParams: HashMap<String, Any?>?, dataListener: IHomeV11ProtocolDataListener) {
        val request = HomeSubTabRequest()
        request.scene = queryParams?.get("scene") as String?
        request.defaultSceneName = queryParams?.get("defaultSceneName") as String?
        request.params = JSON.toJSONString(queryParams)
        request.isGray = AppDebugFlags.taobaoDebug
        send(span, request, queryParams?.get("NetRequest-Track-Key") as String?, dataListener)
    }

    private fun send(span: FalcoBusinessSpan?, request: IMTOPDataObject, trackKey: String?, dataListener: IHomeV11ProtocolDataListener) {
        val netRequest = NetRequest(request, V11HomeResponse::class.java)
        if (trackKey != null) {
            netRequest.requestTrackKey = trackKey
        }
        val netService = ServiceLocator.get(NetService::class.java) as NetService
        netService.asynConnect(netRequest, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult?) {
                var notified = false
                try {
                    val traceID = netResult?.headerFields?.get("x-eagleeye-id")
                    if (span != null && traceID != null && !traceID.isEmpty()) {
                        span.setTag("serverTraceID", traceID[0])
                    }
                    val response = netResult?.data
                    if (response is V11HomeResponse) {
                        val protocol = response.data
                        if (protocol != null) {
                            notified = true
                            dataListener.onStreamRequestSuccess(protocol)
                        } else {
                            notified = true
                            dataListener.onStreamRequestFail("recv data err")
                        }
                    } else {
                        notified = true
                        dataListener.onStreamRequestFail("recv is not V11HomeResponse")
                    }
                } catch (ex: Exception) {
                    if (!notified) {
                        dataListener.onStreamRequestFail(ex.message)
                    }
                }
            }

            override fun onProgress(desc: String?, size: Int, total: Int) {
            }
        })
    }
}
