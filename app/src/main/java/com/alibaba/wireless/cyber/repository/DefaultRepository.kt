/*
 * Fetches page layout protocols and component data through the shared NetService, and keeps them
 * in two layers of cache: process-wide memory maps on PreProcessManager and a persistent
 * ILocalCache. Page requests are built from a ParamsModel by getPageProtocolRequest or its stream
 * variant. They are sent in one of three ways: enqueue returns LiveData, asynConnect reports to a
 * callback, and asyncStreamConnect sends chunks that are parsed and routed to an IDataListener.
 * Every cache key is cacheKey joined directly to a page name, extra page name or component name,
 * so reads only hit entries written under the same pageModel and component names. Each method and
 * accessor first asks InstrumentAPI whether the shared surgeon dispatcher claims its id; if it
 * does, the dispatcher's result is returned instead of running the body.
 */
package com.alibaba.wireless.cyber.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.AliThreadPool
import com.alibaba.wireless.cyber.cachepool.ContainerCachePool
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.renderer.PreProcessManager
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.cyber.request.PageProtocolRequest
import com.alibaba.wireless.cyber.request.PageProtocolStreamRequest
import com.alibaba.wireless.cyber.request.StreamResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IOUtils

import java.io.IOException

import mtopsdk.mtop.domain.IMTOPDataObject

private const val USE_CACHE_AFTER_FAIL:String = "LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL"

/**
 * cacheKey is the prefix of every cache key this class builds, and it also picks the container
 * cache from ContainerCachePool.
 */
open class DefaultRepository(pageModel: PageModel, cyberLoadMonitor: CyberPageMonitor, private val cacheKey: String) :
    IRepository {

    /**
     * Background cache tasks read pageModel when they run, not when they are queued, so a
     * setPageModel call in between changes the key they use.
     */
    private var pageModel: PageModel = pageModel

    /**
     * When the dispatcher claims id 4, the setter returns without storing the value, so the getter
     * keeps returning the old field.
     */
    var cyberLoadMonitor: CyberPageMonitor = cyberLoadMonitor
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "3",
                    arrayOf<Any?>(this)
                ) as CyberPageMonitor
            }
            return field
        }
        set(value) {
            if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "4",
                    arrayOf<Any?>(this, value)
                )
                return
            }
            field = value
        }

    fun getPageModel(): PageModel {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(this)
            ) as PageModel
        }
        return pageModel
    }

    fun setPageModel(pageModel: PageModel) {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any?>(this, pageModel)
            )
            return
        }
        this.pageModel = pageModel
    }

    /**
     * This is computed on every access and is not remembered. It returns the pool's cache for
     * cacheKey, or else a new CyberLocalCache named after the current pageName.
     */
    val containerCache: ILocalCache
        get() {
            if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
                return `$surgeonFlag`!!.`surgeon$dispatch`(
                    "5",
                    arrayOf<Any?>(this)
                ) as ILocalCache
            }
            return ContainerCachePool.getContainerCache(
                cacheKey
            ) ?: CyberLocalCache(
                pageModel.pageName
            )
        }

    /**
     * Builds a page protocol request, decodes the reply as responseClass, and returns the LiveData
     * from NetService.enqueue. The result arrives asynchronously through that LiveData.
     */
    override fun loadPage(
        paramsModel: ParamsModel?,
        responseClass: Class<out PageProtocolResponse?>
    ): LiveData<NetResult> {
        if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(
                    this,
                    paramsModel,
                    responseClass
                )
            ) as LiveData<NetResult>
        }
        val request = getPageProtocolRequest(paramsModel)
        val netRequest = NetRequest(request, responseClass)
        // The fallback flag is turned on only by a String value that Boolean.parseBoolean accepts.
        // For example, "TRUE" or "true" turns it on, while "1" or "yes" leave it off. A missing
        // key also leaves it off.
        val isFallback =
            paramsModel?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (isFallback != null && java.lang.Boolean.parseBoolean(isFallback)) {
            netRequest.setUseCacheAfterNetRequestFail(true)
        }
        // A track key is attached only when the key is present, even if its value is null.
        if (paramsModel != null && paramsModel.containsKey("NetRequest-Track-Key")) {
            netRequest.setRequestTrackKey(
                paramsModel["NetRequest-Track-Key"] as String?
            )
        }
        val netService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        return netService.enqueue(netRequest)
    }

    /**
     * Builds the request the same way as loadPage, from the same params, but always decodes the
     * reply as PageProtocolResponse and reports it to netDataListener. Anything that sets the
     * extra page apart must therefore be carried in paramsModel.
     */
    override fun loadExtraPage(paramsModel: ParamsModel?, netDataListener: NetDataListener) {
        if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "7",
                arrayOf<Any?>(this, paramsModel, netDataListener)
            )
            return
        }
        val request = getPageProtocolRequest(paramsModel)
        val netRequest = NetRequest(request, PageProtocolResponse::class.java)
        val isFallback =
            paramsModel?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (isFallback != null && java.lang.Boolean.parseBoolean(isFallback)) {
            netRequest.setUseCacheAfterNetRequestFail(true)
        }
        if (paramsModel != null && paramsModel.containsKey("NetRequest-Track-Key")) {
            netRequest.setRequestTrackKey(
                paramsModel["NetRequest-Track-Key"] as String?
            )
        }
        val netService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        netService.asynConnect(netRequest, netDataListener)
    }

    /**
     * This is the callback form of loadPage. Request building, the fallback flag and the track key
     * are handled exactly as in the LiveData form.
     */
    override fun loadPage(
        paramsModel: ParamsModel?,
        netDataListener: NetDataListener,
        responseClass: Class<out PageProtocolResponse?>
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "8",
                arrayOf<Any?>(
                    this,
                    paramsModel,
                    netDataListener,
                    responseClass
                )
            )
            return
        }
        val request = getPageProtocolRequest(paramsModel)
        // This uses the given responseClass for the response type.
        val netRequest = NetRequest(request, responseClass)
        val isFallback =
            paramsModel?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (isFallback != null && java.lang.Boolean.parseBoolean(isFallback)) {
            netRequest.setUseCacheAfterNetRequestFail(true)
        }
        if (paramsModel != null && paramsModel.containsKey("NetRequest-Track-Key")) {
            netRequest.setRequestTrackKey(
                paramsModel["NetRequest-Track-Key"] as String?
            )
        }
        val netService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        netService.asynConnect(netRequest, netDataListener)
    }

    /**
     * Opens a streaming page request. Each chunk that arrives is decoded as a StreamResponse, and
     * the listener below turns it into page, component or failure callbacks on dataListener.
     */
    override fun loadPageStream(paramsModel: ParamsModel?, dataListener: IDataListener) {
        if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any?>(this, paramsModel, dataListener)
            )
            return
        }
        // The stream variant builds a PageProtocolStreamRequest and fills it the same way as the
        // normal request.
        val request = getPageProtocolSSRRequest(paramsModel)
        val netRequest = NetRequest(request, StreamResponse::class.java)
        val isFallback =
            paramsModel?.get("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL") as String?
        if (isFallback != null && java.lang.Boolean.parseBoolean(isFallback)) {
            netRequest.setUseCacheAfterNetRequestFail(true)
        }
        if (paramsModel != null && paramsModel.containsKey("NetRequest-Track-Key")) {
            netRequest.setRequestTrackKey(
                paramsModel["NetRequest-Track-Key"] as String?
            )
        }
        val netService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        // The anonymous listener has its own surgeon field, separate from the companion's, and its
        // own ids 1 to 3.
        netService.asyncStreamConnect(netRequest, object : NetStreamDataListener {
            @Transient
            private var `$surgeonFlag`: ISurgeon? = null

            // Each event is handled on its own. An exception is reported as a stream failure, but
            // it does not stop later events from being handled.
            override fun onReceiveData(event: NetStreamDataResult?) {
                if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "1",
                        arrayOf<Any?>(this, event)
                    )
                } else {
                    try {
                        // Events whose data is not a StreamResponse, including null events, are
                        // silently ignored.
                        val streamResponse = event?.data
                        if (streamResponse is StreamResponse) {
                            val streamData = streamResponse.data
                            //返回的业务数据
                            if (streamData != null && !streamData.type.isNullOrEmpty()
                                && !streamData.data.isNullOrEmpty()
                            ) {
                                // A chunk such as type "componentData", name "banner" with a JSON
                                // data string calls onComponentDataSucceed("banner", parsed
                                // object). A chunk of type "pageProtocol" is parsed into a
                                // PageProtocol instead. Any other type is dropped.
                                when {
                                    streamData.type == "pageProtocol" -> {
                                        val pageProtocol: PageProtocol =
                                            JSON.parseObject(streamData.data, PageProtocol::class.java)
                                        dataListener.onPageProtocolSucceed(pageProtocol)
                                    }
                                    streamData.type == "componentData" -> {
                                        // A componentData chunk without a name has nowhere to be
                                        // delivered, so it is skipped.
                                        if (!streamData.name.isNullOrEmpty()) {
                                            val jsonData: JSONObject = JSON.parseObject(streamData.data)
                                            dataListener.onComponentDataSucceed(streamData.name!!, jsonData)
                                        }
                                    }
                                }
                            } else if (streamData != null && streamData.success == "false") {
                                // This branch runs only when type or data is missing and success
                                // is the string "false". Only componentData failures that carry a
                                // name are reported; any other failed chunk is ignored.
                                if (streamData.type == "componentData") {
                                    if (!streamData.name.isNullOrEmpty()) {
                                        dataListener.onComponentDataFailed(streamData.name!!)
                                    }
                                }
                            } else if (streamData == null) {
                                // A StreamResponse with no data is reported as a failure with a
                                // count of 0. A non-null chunk that is missing fields and not
                                // marked failed produces no callback.
                                dataListener.onStreamRequestFailed(0, "data is empty")
                            }
                        }
                    } catch (e: Exception) {
                        // JSON parse errors in either branch end up here, with a count of 0 and
                        // the exception message.
                        dataListener.onStreamRequestFailed(0, e.message)
                    }
                }
            }

            override fun onError(event: NetStreamErrorEvent?, requestId: String?) {
                if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "2",
                        arrayOf<Any?>(this, event, requestId)
                    )
                } else {
                    // The count comes from the error event and is null when the event is null. The
                    // message is the whole event serialized with fastjson.
                    dataListener.onStreamRequestFailed(event?.receivedDataCounts, JSON.toJSONString(event))
                }
            }

            override fun onFinish(event: NetStreamFinishEvent?, requestId: String?) {
                if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "3",
                        arrayOf<Any?>(this, event, requestId)
                    )
                } else {
                    // Completion reports how many data chunks the stream library counted.
                    dataListener.onStreamRequestFinished(event?.receivedDataCounts)
                }
            }
        })
    }

    /**
     * The scene is taken from "sceneName" if that key exists, otherwise from "sceneCode". For
     * example, {sceneCode: "s1"} sets sceneName to "s1", and when both keys exist sceneName wins.
     * Subclasses may override this to send a different request type.
     */
    protected open fun getPageProtocolRequest(paramsModel: ParamsModel?): IMTOPDataObject? {
        if (InstrumentAPI.support(`$surgeonFlag`, "10")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "10",
                arrayOf<Any?>(this, paramsModel)
            ) as IMTOPDataObject?
        }
        val request = PageProtocolRequest()
        if (paramsModel != null && paramsModel.containsKey("sceneName")) {
            request.sceneName = (
                paramsModel["sceneName"] as String?
            )
        } else if (paramsModel != null && paramsModel.containsKey("sceneCode")) {
            request.sceneName = (
                paramsModel["sceneCode"] as String?
            )
        }
        // The whole params map is serialized into param, including the fallback and track keys
        // read by the callers.
        request.param = JSON.toJSONString(paramsModel)
        // The gray flag follows the debug setting of the SDK.
        request.isGray = AliSettings.TAO_SDK_DEBUG
        return request
    }

    /**
     * Mirrors getPageProtocolRequest but builds the stream request type used by loadPageStream.
     */
    protected open fun getPageProtocolSSRRequest(paramsModel: ParamsModel?): IMTOPDataObject? {
        if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "11",
                arrayOf<Any?>(this, paramsModel)
            ) as IMTOPDataObject?
        }
        val request = PageProtocolStreamRequest()
        if (paramsModel != null && paramsModel.containsKey("sceneName")) {
            request.sceneName = (
                paramsModel["sceneName"] as String?
            )
        } else if (paramsModel != null && paramsModel.containsKey("sceneCode")) {
            request.sceneName = (
                paramsModel["sceneCode"] as String?
            )
        }
        request.param = JSON.toJSONString(paramsModel)
        request.isGray = AliSettings.TAO_SDK_DEBUG
        return request
    }

    /**
     * Sends a component data request and decodes the reply as a JSONObject.
     */
    override fun loadComponent(request: ComponentDataRequest?): LiveData<NetResult> {
        if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "12",
                arrayOf<Any?>(this, request)
            ) as LiveData<NetResult>
        }
        // A null request or a null API_NAME returns a new MutableLiveData. Nothing in this method
        // ever sets a value on it.
        if (request == null || request.API_NAME == null) {
            return MutableLiveData()
        }
        val netRequest = NetRequest(request, JSONObject::class.java)
        // Only the exact lowercase "post" switches to POST. "POST" keeps the default method.
        if ("post" == request.methodType) {
            netRequest.setMethodPost(true)
        }
        val netService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        return netService.enqueue(netRequest)
    }

    /**
     * This is the callback form of loadComponent. For an invalid request it returns early, and
     * netDataListener is never called.
     */
    override fun loadComponent(
        componentModel: ComponentModel,
        request: ComponentDataRequest?,
        netDataListener: NetDataListener
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "13")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "13",
                arrayOf<Any?>(
                    this,
                    componentModel,
                    request,
                    netDataListener
                )
            )
            return
        }
        if (request == null || request.API_NAME == null) {
            return
        }
        val netRequest = NetRequest(request, JSONObject::class.java)
        if ("post" == request.methodType) {
            netRequest.setMethodPost(true)
        }
        val netService = ServiceManager.get(
            NetService::class.java
        ) as NetService
        netService.asynConnect(netRequest, netDataListener)
    }

    /**
     * Stores a page protocol under cacheKey + pageName. For example, cacheKey "A" with page "p"
     * gives the key "Ap". The work is done on a pool thread, and the method returns before the
     * write happens.
     */
    override fun writePageToCache(pageProtocol: PageProtocol) {
        if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "14",
                arrayOf<Any?>(this, pageProtocol)
            )
            return
        }
        AliThreadPool.instance().runTaskInBackground {
            if (InstrumentAPI.support(`$surgeonFlag`, "22")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "22",
                    arrayOf<Any?>(
                        this,
                        pageProtocol
                    )
                )
            } else {
                CyberLog.d("cyberCache writePageToCache: cacheKey $cacheKey")
                // The memory map is filled before the disk write. A callback read of the same key
                // finds it in memory once this line has run.
                PreProcessManager.protocolMemoryMap
                    .put(cacheKey + pageModel.pageName, pageProtocol)
                CyberLog.d("cyberCache writePageToCache: $cacheKey${pageModel.pageName}")
                // The persistent copy is stored as a fastjson string, and loadPageFromCache parses
                // it back into a PageProtocol.
                containerCache.putString(
                    cacheKey + pageModel.pageName,
                    JSON.toJSONString(pageProtocol)
                )
            }
        }
    }

    /**
     * Works like writePageToCache, but the key uses extraPageName. The memory entry and the disk
     * entry use the same key.
     */
    override fun writeExtraPageToCache(pageProtocol: PageProtocol) {
        if (InstrumentAPI.support(`$surgeonFlag`, "15")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "15",
                arrayOf<Any?>(this, pageProtocol)
            )
            return
        }
        AliThreadPool.instance().runTaskInBackground {
            if (InstrumentAPI.support(`$surgeonFlag`, "23")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "23",
                    arrayOf<Any?>(
                        this,
                        pageProtocol
                    )
                )
            } else {
                CyberLog.d("writePageToCache: cacheKey $cacheKey")
                PreProcessManager.protocolMemoryMap
                    .put(cacheKey + pageModel.extraPageName, pageProtocol)
                containerCache.putString(
                    cacheKey + pageModel.extraPageName,
                    JSON.toJSONString(pageProtocol)
                )
            }
        }
    }

    /**
     * Reads only the persistent cache, never the memory map, on a pool thread, and posts the
     * parsed protocol to the returned LiveData.
     */
    override fun loadPageFromCache(): LiveData<PageProtocol> {
        if (InstrumentAPI.support(`$surgeonFlag`, "16")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "16",
                arrayOf<Any?>(this)
            ) as LiveData<PageProtocol>
        }
        val data: MutableLiveData<PageProtocol> = MutableLiveData()
        AliThreadPool.instance().runTaskInBackground {
            if (InstrumentAPI.support(`$surgeonFlag`, "24")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "24",
                    arrayOf<Any?>(
                        this,
                        data
                    )
                )
            } else {
                val jsonStr =
                    containerCache.getString(cacheKey + pageModel.pageName)
                // A missing or empty cached string posts nothing, so observers receive no value at
                // all rather than null.
                if (!jsonStr.isNullOrEmpty()) {
                    data.postValue(
                        JSON.parseObject(
                            jsonStr,
                            PageProtocol::class.java
                        )
                    )
                }
                CyberLog.d("onCacheRead: " + pageModel.pageName)
            }
        }
        return data
    }

    /**
     * A memory hit invokes the callback right away on the caller's thread. A miss reads the disk
     * on a pool thread and invokes it there.
     */
    override fun loadPageFromCache(callback: Function1<PageProtocol?, Unit>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "17")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "17",
                arrayOf<Any?>(this, callback)
            )
            return
        }
        val protocol =
            PreProcessManager.protocolMemoryMap[cacheKey + pageModel.pageName]
        if (protocol != null) {
            callback.invoke(protocol as PageProtocol?)
        } else {
            // A disk hit here is passed to the callback but is not put back into the memory map.
            AliThreadPool.instance().runTaskInBackground {
                if (InstrumentAPI.support(`$surgeonFlag`, "25")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "25",
                        arrayOf<Any?>(this, callback)
                    )
                } else {
                    val jsonStr =
                        containerCache.getString(cacheKey + pageModel.pageName)
                    if (!jsonStr.isNullOrEmpty()) {
                        callback.invoke(
                            JSON.parseObject(
                                jsonStr,
                                PageProtocol::class.java
                            )
                        )
                    } else {
                        // The callback is always invoked, with null when the disk has no entry, so
                        // callers can stop waiting.
                        callback.invoke(null)
                    }
                    CyberLog.d("onCacheRead: " + pageModel.pageName)
                }
            }
        }
    }

    /**
     * Stores a component under cacheKey + componentName, first in memory and then on disk, on a
     * pool thread.
     */
    override fun writeComponentToCache(componentName: String, data: JSONObject) {
        if (InstrumentAPI.support(`$surgeonFlag`, "18")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "18",
                arrayOf<Any?>(this, componentName, data)
            )
            return
        }
        AliThreadPool.instance().runTaskInBackground {
            if (InstrumentAPI.support(`$surgeonFlag`, "26")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "26",
                    arrayOf<Any?>(
                        this,
                        componentName,
                        data
                    )
                )
            } else {
                PreProcessManager.componentMemoryMap
                    .put(cacheKey + componentName, data)
                CyberLog.d(
                    "writeComponentToCache cacheKey " + cacheKey + " "
                            + componentName + " data length "
                )
                containerCache.putJSONObject(cacheKey + componentName, data)
            }
        }
    }

    /**
     * Looks only in memory, with no disk fallback. It returns null on a miss or when the matching
     * write task has not run yet.
     */
    override fun loadCacheFromMemory(componentName: String): JSONObject? {
        if (InstrumentAPI.support(`$surgeonFlag`, "19")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "19",
                arrayOf<Any?>(this, componentName)
            ) as JSONObject?
        }
        return PreProcessManager.componentMemoryMap
            .get(cacheKey + componentName) as JSONObject?
    }

    /**
     * Loads a bundled component JSON from the app assets at prefix/id.json. For example, prefix
     * "cyber" and id "banner" read "cyber/banner.json".
     */
    override fun loadCacheFromAssert(
        componentProtocol: ComponentProtocol?,
        prefix: String?,
        callback: Function1<JSONObject?, Unit>
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "20")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "20",
                arrayOf<Any?>(
                    this,
                    componentProtocol,
                    prefix,
                    callback
                )
            )
            return
        }
        // An invalid prefix or a null protocol answers null right away on the caller's thread.
        // Otherwise the answer comes from a pool thread.
        if (prefix.isNullOrEmpty() || componentProtocol == null) {
            callback.invoke(null)
            return
        }
        AliThreadPool.instance().runTaskInBackground {
            if (InstrumentAPI.support(`$surgeonFlag`, "27")) {
                `$surgeonFlag`!!.`surgeon$dispatch`(
                    "27",
                    arrayOf<Any?>(
                        prefix,
                        componentProtocol,
                        callback
                    )
                )
            } else {
                val assetManager =
                    AppUtil.getApplication().assets

                // 1.读取assets中的组件样式
                var componentJsonObject: JSONObject? = null
                var assert = ""
                try {
                    // A missing asset throws an IOException, which is logged, and leaves the
                    // string empty.
                    assert = IOUtils.readFromInputStream(
                        assetManager.open(
                            prefix + "/" + componentProtocol.id + ".json"
                        )
                    )
                } catch (e: IOException) {
                    CyberLog.e(e.toString())
                }
                // An empty result, whether from a missing file or an empty file, gives null.
                if (assert.isEmpty()) {
                    callback.invoke(null)
                } else {
                    try {
                        // Invalid JSON is logged and leaves componentJsonObject null. In every
                        // case the callback below is called exactly once.
                        componentJsonObject = JSONObject.parseObject(assert)
                    } catch (e: Exception) {
                        CyberLog.e(e.toString())
                    }
                    callback.invoke(componentJsonObject)
                }
            }
        }
    }

    /**
     * Returns a component from memory on the caller's thread, or else from the persistent cache on
     * a pool thread.
     */
    override fun loadComponentFromCache(
        componentName: String,
        callback: Function1<JSONObject?, Unit>
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "21")) {
            `$surgeonFlag`!!.`surgeon$dispatch`(
                "21",
                arrayOf<Any?>(
                    this,
                    componentName,
                    callback
                )
            )
            return
        }
        // The map is looked up twice. Only the second lookup decides the branch, but the value
        // passed to the callback comes from the first.
        val jsonObject =
            PreProcessManager.componentMemoryMap
                .get(cacheKey + componentName) as JSONObject?
        if (PreProcessManager.componentMemoryMap
                .get(cacheKey + componentName) != null
        ) {
            CyberLog.d("onCacheRead from memory: cacheKey $cacheKey $componentName")
            callback.invoke(jsonObject)
        } else {
            // A disk hit here does not refill the memory map, so every later miss reads the disk
            // again.
            AliThreadPool.instance().runTaskInBackground {
                if (InstrumentAPI.support(`$surgeonFlag`, "28")) {
                    `$surgeonFlag`!!.`surgeon$dispatch`(
                        "28",
                        arrayOf<Any?>(
                            this,
                            componentName,
                            callback
                        )
                    )
                } else {
                    CyberLog.d("onCacheRead: cacheKey $cacheKey $componentName")
                    val data =
                        containerCache.getJsonObject(cacheKey + componentName)
                    // A stored JSONObject that is empty counts as a miss, so the callback receives
                    // null, the same as for a missing entry.
                    if (!data.isNullOrEmpty()) {
                        callback.invoke(data)
                    } else {
                        callback.invoke(null)
                    }
                }
            }
        }
    }

    /**
     * A single dispatcher field is shared by all instances, and every member and background task
     * checks it before running its body.
     */
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
