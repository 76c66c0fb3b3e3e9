/*
 * Builds page-protocol requests for a workbench screen and sends them through NetService, either
 * as a single call or as a stream whose chunks are parsed into Protocol objects for an
 * IWorkbenchProtocolDataListener. Each public loader follows one path: a private builder turns the
 * params map into a request object, the loader wraps it in a NetRequest, reads the
 * cache-after-fail and tracking options from the same map, then connects. The downgrade stream
 * keeps the last page protocol it saw inside its listener, so later component chunks can be merged
 * against that protocol's components.
 */
package com.alibaba.wireless.workbench.v2.datasource

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.request.PageProtocolRequest
import com.alibaba.wireless.cyber.request.PageProtocolStreamRequest
import com.alibaba.wireless.cyber.request.StreamResponse
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.workbench.v2.req.WorkbenchStreamRequest
import com.alibaba.wireless.workbench.v2.req.WorkbenchStreamResponse
import com.alibaba.wireless.workbench.v2.util.CyberProtocolUtils
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * Params key for the cache fallback option; Kotlin's toBoolean enables it only for "true" in any
 * letter case, so a missing key or any other value leaves the default.
 */
private const val USE_CACHE_AFTER_FAIL = "LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL"

/**
 * The object holds no state of its own; all per-request state lives in the anonymous listener
 * created for each stream.
 */
object WorkbenchDataSource {

    /**
     * Returns the stream handle from asyncStreamConnect, and the same params map drives both the
     * request body and the NetRequest options.
     */
    fun loadPageStream(paramsModel: HashMap<String, String>?, dataListener: IWorkbenchProtocolDataListener): NetStreamRequestHandle? {
        val netRequest = NetRequest(getPageProtocolSSRRequest(paramsModel), WorkbenchStreamResponse::class.java)
        if (paramsModel?.get(USE_CACHE_AFTER_FAIL)?.toBoolean() == true) {
            netRequest.isUseCacheAfterNetRequestFail = true
        }
        if (paramsModel?.containsKey("NetRequest-Track-Key") == true) {
            netRequest.requestTrackKey = paramsModel["NetRequest-Track-Key"]
        }
        return ServiceManager.get<NetService>(NetService::class.java).asyncStreamConnect(netRequest, object : NetStreamDataListener {
            override fun onReceiveData(streamDataResult: NetStreamDataResult?) {
                try {
                    val dataObject = streamDataResult?.data
                    // Chunks whose data is not a WorkbenchStreamResponse produce no callback at
                    // all.
                    if (dataObject is WorkbenchStreamResponse) {
                        val response = dataObject as WorkbenchStreamResponse?
                        val data = response?.data
                        // A chunk with a non-empty payload is parsed on its own as a full
                        // Protocol, so each such chunk triggers a separate success callback.
                        if (!data?.data.isNullOrEmpty()) {
                            val protocol = JSON.parseObject(data?.data, Protocol::class.java)
                            dataListener.onStreamRequestSuccess(protocol)
                        } else if (data != null && data.success == "false") {
                            // The first check failed, so the value passed here is the same null or
                            // empty payload.
                            dataListener.onStreamRequestFail(data?.data)
                        } else if (data == null) {
                            // Code 0 marks failures found locally, not counted by the network
                            // layer.
                            dataListener.onStreamRequestError(0, "data is empty")
                        }
                    }
                } catch (e: Exception) {
                    // Parse or listener exceptions are caught and reported as errors, so they
                    // never reach the stream connection.
                    dataListener.onStreamRequestError(0, e.message)
                }
            }

            override fun onError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
                // The whole error event is serialized to JSON as the message, and
                // receivedDataCounts tells the listener how many chunks arrived before the
                // failure.
                dataListener.onStreamRequestError(errorEvent?.receivedDataCounts, JSON.toJSONString(errorEvent))
            }

            override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
                dataListener.onStreamRequestFinished(finishEvent?.receivedDataCounts)
            }

        })
    }

    /**
     * sceneName wins over sceneCode; with neither key, sceneName stays unset. The whole map,
     * including the cache and tracking keys, is serialized into param.
     */
    private fun getPageProtocolSSRRequest(paramsModel: HashMap<String, String>?): IMTOPDataObject {
        val pageProtocolRequest = WorkbenchStreamRequest()
        if (paramsModel?.containsKey("sceneName") == true) {
            pageProtocolRequest.sceneName = paramsModel["sceneName"]
        } else if (paramsModel?.containsKey("sceneCode") == true) {
            pageProtocolRequest.sceneName = paramsModel["sceneCode"]
        }
        pageProtocolRequest.param = JSON.toJSONString(paramsModel)
        pageProtocolRequest.isGray = AliSettings.TAO_SDK_DEBUG
        pageProtocolRequest.scene = "workbench_buyer"
        return pageProtocolRequest
    }

    /**
     * 降级方案
     */
    fun loadPageStreamDowngrade(
        paramsModel: HashMap<String, String>?,
        dataListener: IWorkbenchProtocolDataListener
    ): NetStreamRequestHandle? {
        // The downgrade path parses chunks into the generic StreamResponse, which carries a type
        // and a name next to the payload.
        val netRequest = NetRequest(getPageProtocolSSRRequestDowngrade(paramsModel), StreamResponse::class.java)
        if (paramsModel?.get(USE_CACHE_AFTER_FAIL)?.toBoolean() == true) {
            netRequest.isUseCacheAfterNetRequestFail = true
        }
        if (paramsModel?.containsKey("NetRequest-Track-Key") == true) {
            netRequest.requestTrackKey = paramsModel["NetRequest-Track-Key"]
        }
        return ServiceManager.get<NetService>(NetService::class.java).asyncStreamConnect(netRequest, object : NetStreamDataListener {
            // Set by each pageProtocol chunk and read by later componentData chunks; a component
            // chunk that arrives first passes a null components array to the merge.
            var pageProtocolJson: JSONObject? = null
            override fun onReceiveData(streamDataResult: NetStreamDataResult?) {
                try {
                    val dataObject = streamDataResult?.data
                    if (dataObject is StreamResponse) {
                        val streamResponse = dataObject as StreamResponse?
                        val data = streamResponse?.data
                        // Both type and payload must be non-empty. Only a non-empty payload is
                        // needed by the other loader.
                        if (!data?.type.isNullOrEmpty() && !data?.data.isNullOrEmpty()) {
                            if (data?.type == "pageProtocol") {
                                pageProtocolJson = JSON.parseObject(data?.data)
                                val newProtocolMap = CyberProtocolUtils.buildPreNewCyberProtocol(pageProtocolJson, true, LinkedHashMap())
                                // The map goes through a JSON string round trip so fastjson can
                                // bind it to the typed Protocol class.
                                val protocol = JSON.parseObject(JSONObject(newProtocolMap).toJSONString(), Protocol::class.java)
                                dataListener.onStreamRequestSuccess(protocol)

                            } else if (data?.type == "componentData") {
                                // The chunk's name becomes the key for its data; a chunk without a
                                // name is skipped with no callback.
                                val componentKey = data.name
                                if (!componentKey.isNullOrEmpty()) {
                                    val componentData = JSON.parseObject(data?.data)
                                    val componentDataMap = LinkedHashMap<String, JSONObject>()
                                    componentDataMap[componentKey] = componentData
                                    // Each component chunk is merged as a one-entry map, so two
                                    // component chunks produce two success callbacks, each
                                    // carrying only its own data.
                                    val newProtocolMap = CyberProtocolUtils.buildNextNewCyberProtocol(pageProtocolJson?.getJSONArray("components"), componentDataMap)
                                    val protocol = JSON.parseObject(JSONObject(newProtocolMap).toJSONString(), Protocol::class.java)
                                    dataListener.onStreamRequestSuccess(protocol)
                                }
                            }
                        } else if (data != null && data.success == "false") {
                            // A failed chunk is reported only for componentData with a name, and
                            // the listener gets the component key instead of a message; a failed
                            // pageProtocol chunk gives no callback.
                            if (data?.type == "componentData") {
                                val componentKey = data.name
                                if (!componentKey.isNullOrEmpty()) {
                                    dataListener.onStreamRequestFail(componentKey)
                                }
                            }
                        } else if (data == null) {
                            // Unlike the main loader, a missing data object is reported as a fail,
                            // not an error.
                            dataListener.onStreamRequestFail("data is empty")
                        }

                    }
                } catch (e: Exception) {
                    dataListener.onStreamRequestError(0, e.message)
                }
            }

            override fun onError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
                dataListener.onStreamRequestError(errorEvent?.receivedDataCounts, JSON.toJSONString(errorEvent))
            }

            override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
                dataListener.onStreamRequestFinished(finishEvent?.receivedDataCounts)
            }

        })
    }

    /**
     * Matches getPageProtocolSSRRequest except for the request type and the missing fixed scene
     * value.
     */
    private fun getPageProtocolSSRRequestDowngrade(paramsModel: HashMap<String, String>?): IMTOPDataObject {
        val pageProtocolRequest = PageProtocolStreamRequest()
        if (paramsModel?.containsKey("sceneName") == true) {
            pageProtocolRequest.sceneName = paramsModel["sceneName"]
        } else if (paramsModel?.containsKey("sceneCode") == true) {
            pageProtocolRequest.sceneName = paramsModel["sceneCode"]
        }
        pageProtocolRequest.param = JSON.toJSONString(paramsModel)
        pageProtocolRequest.isGray = AliSettings.TAO_SDK_DEBUG
        return pageProtocolRequest
    }

    /**
     * Non-streaming variant: the reply is parsed into responseClass and delivered only to the
     * caller's listener, and no handle is returned for cancelling.
     */
    fun loadPage(
        paramsModel: HashMap<String, String>?,
        netDataListener: NetDataListener,
        responseClass: Class<out PageProtocolResponse>
    ) {
        val netRequest = NetRequest(getPageProtocolRequest(paramsModel), responseClass)
        if (paramsModel?.get(USE_CACHE_AFTER_FAIL)?.toBoolean() == true) {
            netRequest.isUseCacheAfterNetRequestFail = true
        }
        if (paramsModel?.containsKey("NetRequest-Track-Key") == true) {
            netRequest.requestTrackKey = paramsModel["NetRequest-Track-Key"]
        }

        ServiceManager.get<NetService>(NetService::class.java).asynConnect(netRequest, netDataListener)
    }

    /**
     * Same scene and param rules as the stream builders, but the request is built as a
     * PageProtocolRequest.
     */
    private fun getPageProtocolRequest(paramsModel: HashMap<String, String>?): IMTOPDataObject {
        val pageProtocolRequest = PageProtocolRequest()
        if (paramsModel?.containsKey("sceneName") == true) {
            pageProtocolRequest.sceneName = paramsModel["sceneName"]
        } else if (paramsModel?.containsKey("sceneCode") == true) {
            pageProtocolRequest.sceneName = paramsModel["sceneCode"]
        }
        pageProtocolRequest.param = JSON.toJSONString(paramsModel)
        pageProtocolRequest.isGray = AliSettings.TAO_SDK_DEBUG
        return pageProtocolRequest
    }


}
