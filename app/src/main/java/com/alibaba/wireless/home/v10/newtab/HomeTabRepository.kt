/*
 * Loads the page protocol and component data for one home tab, falling back to locally cached or
 * bundled component JSON when the network is skipped or fails, and reports each load and cache
 * write to Falco trace spans. loadComponent picks the source; loadFromCache and onDataArrive wrap
 * cached JSON into a NetResult for the caller's listener. The preferred-guess component is held in
 * recComponentData by writeComponentToCache instead of being written at once.
 * writeRecComponentData must run afterwards to trim that held payload to a page count and persist
 * it.
 */
package com.alibaba.wireless.home.v10.newtab

import logging.AppLogger
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import cyber.cache.CyberPageRepository
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.ParamsModel
import cyber.monitor.CyberPageMonitor
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.cyber.request.PageProtocolRequest
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.AppUtil
import com.taobao.analysis.v3.FalcoBusinessSpan
import mtopsdk.mtop.domain.IMTOPDataObject

/**
 * pos is the tab index; only tabs 0 and 2 are eligible for the alternate gateway API.
 */
class HomeTabRepository(
    private val pos: Int,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    cacheKey: String
) : CyberPageRepository(pageModel, cyberLoadMonitor, cacheKey) {
    /**
     * Latest payload of the v8_guess_prefer_tab component; null until writeComponentToCache
     * receives one, and only persisted by writeRecComponentData.
     */
    private var recComponentData: JSONObject? = null

    /**
     * 从本地缓存取得数据
     */
    private fun loadFromCache(
        componentProtocol: ComponentProtocol,
        componentName: String,
        netDataListener: NetDataListener,
        span: FalcoBusinessSpan?
    ): String {
        // Stays empty unless the asset fallback also fails and sets it before this method returns.
        var errorMsg = ""
        loadComponentFromCache(componentName) { jsonObject ->
            if (jsonObject == null) {
                // Local cache had nothing, so try the bundled asset copy of this component.
                loadCacheFromAssert(
                    componentProtocol,
                    "component"
                ) { assertObject ->
                    if (assertObject != null) {
                        span?.setTag("loadSource", "assertCache")
                        onDataArrive(netDataListener, "SUCCESS", assertObject)
                    } else {
                        // The tag is "assertCache" on both asset outcomes, so the error code, not
                        // the tag, tells them apart.
                        span?.setTag("loadSource", "assertCache")
                        errorMsg = "falco_error_baseBComponent_assertCache_fail"
                        onDataArrive(netDataListener, "ERROR", null)
                    }
                }
            } else {
                span?.setTag("loadSource", "localCache")
                onDataArrive(netDataListener, "SUCCESS", jsonObject)
            }
        }
        return errorMsg
    }

    override fun getPageProtocolRequest(paramsModel: ParamsModel?): IMTOPDataObject {
        // Changes the base request only when the checks below pass.
        val paramRequest = super.getPageProtocolRequest(paramsModel)
        // The preference defaults to "true", so the switch applies unless "newGateway" was stored
        // as something else.
        val newGateway = HomeSharePreferenceUtil.getValueWithKey(
            AppUtil.getApplication(),
            "newGateway",
            "true"
        )
        if (paramRequest is PageProtocolRequest && (pos == 0 || pos == 2) && newGateway == "true") {
            paramRequest.API_NAME = "mtop.alibaba.cbu.app.protocol.gateway"
            paramRequest.VERSION = "1.0"
        }
        return paramRequest
    }

    override fun loadComponent(
        componentModel: ComponentModel,
        request: ComponentDataRequest?,
        netDataListener: NetDataListener
    ) {
        val span =
            FalcoTraceHelper.traceRequestComponentDataStart(componentModel.componentProtocol)
        val componentProtocol = componentModel.componentProtocol
        val componentName = componentProtocol?.componentType
        // A set requestFromNet flag or a missing componentType always goes to the network;
        // otherwise the component may be served from cache only.
        if (HomeDataBindingManager.requestFromNet || componentName == null) {
            span?.setTag("loadSource", "netRequest")
            super.loadComponent(componentModel, request, object : NetDataListener {
                override fun onDataArrive(result: NetResult?) {
                    FalcoTraceHelper.addXEagleeyeId(span, result)
                    //请求失败，读取本地缓存或者assets
                    if (result?.isApiSuccess == false) {
                        // Cache fallback only when the component has no data yet and its protocol
                        // opts into caching.
                        if (componentProtocol != null && componentName != null && componentModel.data == null && componentProtocol.needCache) {
                            val errorMsg = loadFromCache(
                                componentProtocol,
                                componentName,
                                netDataListener,
                                span
                            )
                            // An empty message means cache or assets answered the listener, so the
                            // failed network result is not forwarded. A non-empty message falls
                            // through to forwarding it.
                            if (errorMsg.isEmpty()) {
                                FalcoTraceHelper.traceSpanEnd(
                                    span,
                                    "falco_error_baseBComponent_request_fail_use_cache",
                                    TAG
                                )
                                return
                            }
                        }
                    }
                    // With the flag on, an empty inner "data" object gets a "__filler__" key so it
                    // is no longer empty when the listener reads it.
                    if (HomeOrangeConfigManager.enableFiller) {
                        (result?.data as? JSONObject)?.getJSONObject("data")?.let {
                            if (it.isEmpty()) {
                                it["__filler__"] = ""
                            }
                        }
                    }
                    netDataListener.onDataArrive(result)
                    // Span error is empty only for errCode "SUCCESS"; a null errCode yields
                    // "falco_error_BaseBRequestComponentErr_null".
                    FalcoTraceHelper.traceSpanEnd(
                        span,
                        if (result?.errCode == "SUCCESS") "" else "falco_error_BaseBRequestComponentErr_${result?.errCode}",
                        TAG
                    )
                }

                override fun onProgress(stage: String?, current: Int, total: Int) {}
            })
            return
        } else {
            // Cache-only branch: it loads only when the component has no data and needCache is
            // set.
            if (componentModel.data == null) {
                if (componentProtocol!!.needCache) {
                    val errorMsg = loadFromCache(componentProtocol, componentName, netDataListener, span)
                    FalcoTraceHelper.traceSpanEnd(
                        span,
                        errorMsg,
                        TAG
                    )
                    return
                }
            }
        }
    }

    /**
     * Builds a NetResult shaped like a network reply, with the JSON under result.data["data"], so
     * listeners read cached and network data the same way. A null object leaves result.data unset.
     */
    fun onDataArrive(
        netDataListener: NetDataListener,
        errCode: String,
        jsonObject: JSONObject?
    ) {
        val result = NetResult()
        result.errCode = errCode
        jsonObject?.let {
            val returnObject = JSONObject()
            returnObject["data"] = jsonObject
            result.data = returnObject
        }
        netDataListener.onDataArrive(result)
    }

    /**
     * The preferred-guess component is only held in memory here; other components are written
     * through the base cache with a traced span.
     */
    override fun writeComponentToCache(componentName: String, data: JSONObject) {
        if (componentName == "v8_guess_prefer_tab") {
            AppLogger.d("afterRefreshComponentData", "writeComponentToCache inner")
            recComponentData = JSONObject(data)
        } else {
            val span = FalcoTraceHelper.traceWriteComponentDataCacheStart()
            span?.setTag("componentType", componentName)
            super.writeComponentToCache(componentName, data)
            FalcoTraceHelper.traceSpanEnd(span, "", TAG)
        }
    }

    /**
     * Persists the held preferred-guess payload, keeping at most pageNumber entries of its
     * "result" array.
     */
    fun writeRecComponentData(pageNumber: Int) {
        val span = FalcoTraceHelper.traceWriteComponentDataCacheStart()
        span?.setTag("componentType", "v8_guess_prefer_tab")
        AppLogger.d(
            "afterRefreshComponentData",
            "writeComponentToCache v8_guess_prefer_tab $pageNumber"
        )
        var errorMsg = ""
        if (recComponentData != null) {
            recComponentData?.let { recComponentData ->
                val jsonArray = recComponentData.getJSONArray("result")
                if (jsonArray != null) {
                    val cacheArr = JSONArray()
                    // For example, 10 results with pageNumber 6 keeps 6; 3 results with pageNumber
                    // 6 keeps 3.
                    val nums = jsonArray.size.coerceAtMost(pageNumber)
                    for (i in 0 until nums) {
                        // A null entry returns from the whole method, so nothing is written and
                        // the span is not ended.
                        val obj = jsonArray.getJSONObject(i) ?: return
                        val jsonObject = JSONObject()
                        // Copies each entry's keys into a new object so the added utCustomMap goes
                        // on the copy and not on the held entry.
                        for (key in obj.keys) {
                            jsonObject[key] = obj[key]
                        }
                        val utCustomMap = JSONObject()
                        // Marks each cached entry with isCache "true" in utCustomMap.
                        utCustomMap["isCache"] = "true"
                        jsonObject["utCustomMap"] = utCustomMap
                        cacheArr.add(jsonObject)
                    }
                    // Clones the held payload so every field other than "result" is kept while
                    // "result" is replaced by the trimmed array.
                    val data =
                        recComponentData.clone() as JSONObject
                    data["result"] = cacheArr
                    AppLogger.d(
                        "afterRefreshComponentData",
                        "writeComponentToCache cacheArr size ${cacheArr.size} "
                    )
                    // Calls the base write directly; going through the override would only store
                    // the data back into recComponentData.
                    super.writeComponentToCache("v8_guess_prefer_tab", data)
                } else {
                    errorMsg = "falco_error_baseBComponent_jsonArr_null"
                }
            }
        } else {
            // Missing held data is recorded as a tag, and the span still ends below with an empty
            // error message.
            FalcoTraceHelper.addTag(
                span,
                "errorMsg1",
                "falco_error_baseBComponent_recComponentData_is_null"
            )
        }
        FalcoTraceHelper.traceSpanEnd(span, errorMsg, TAG)
    }

    companion object {
        const val TAG = "HomeTabRepository"
    }
}
