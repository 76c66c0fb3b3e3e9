/*
 * Repository for a home tab page that chooses where each component's data comes from and traces
 * every load and cache write. Page protocol requests may be pointed at a gateway API, depending on
 * a stored preference. Component data comes either from the network through the parent class or
 * from a local cache with a bundled asset fallback. Results reach the caller's NetDataListener as
 * a NetResult. Data for v8_guess_prefer_tab is only held in memory by writeComponentToCache and is
 * persisted when writeRecComponentData is called later with an item count, while other components
 * are written at once.
 */
package com.alibaba.wireless.home.v10.newtab

import logging.AppLogger

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.PageModel
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.request.ComponentDataRequest
import com.alibaba.wireless.cyber.request.PageProtocolRequest
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.AppUtil
import com.taobao.analysis.v3.FalcoBusinessSpan

import cyber.cache.CyberPageRepository
import cyber.monitor.CyberPageMonitor

import mtopsdk.mtop.domain.IMTOPDataObject

/***
 * 首页仓库
 */
class HomeTabRepository2C(
    private val pos: Int,
    pageModel: PageModel,
    cyberLoadMonitor: CyberPageMonitor,
    cacheKey: String
) : CyberPageRepository(pageModel, cyberLoadMonitor, cacheKey) {
    /**
     * Holds the last v8_guess_prefer_tab data passed to writeComponentToCache and is null until
     * then. Each such write replaces it, and writeRecComponentData reads it.
     */
    private var recComponentData: JSONObject? = null

    /**
     * Starts from the parent's request and switches its API name and version to the gateway only
     * when it is a PageProtocolRequest and the newGateway preference equals "true". The preference
     * defaults to "true" when unset, so any other stored value keeps the parent's API.
     */
    override fun getPageProtocolRequest(paramsModel: ParamsModel?): IMTOPDataObject {
        var request = super.getPageProtocolRequest(paramsModel)
        val needNewGateway = HomeSharePreferenceUtil.getValueWithKey(AppUtil.getApplication(), "newGateway", "true")
        if (request is PageProtocolRequest && needNewGateway == "true") {
            request.API_NAME = "mtop.alibaba.cbu.app.protocol.gateway"
            request.VERSION = "1.0"
        }
        return request
    }

    override fun loadComponent(
        componentModel: ComponentModel,
        request: ComponentDataRequest?,
        netDataListener: NetDataListener
    ) {
        val traceSpan = FalcoTraceHelper.traceRequestComponentDataStart(componentModel.componentProtocol)
        val componentProtocol = componentModel.componentProtocol
        val componentType = componentProtocol?.componentType

        // The network is used when requestFromNet is set or the protocol gives no component type.
        // Otherwise the cache is used only if the model has no data yet and the protocol asks for
        // caching. In every other case no load happens and netDataListener is not called.
        // componentProtocol is non-null in the cache branch because componentType came from it and
        // is non-null.
        if (HomeDataBindingManager.requestFromNet || componentType == null) {
            // 从网络请求组件数据
            traceSpan?.setTag("loadSource", "netRequest")
            super.loadComponent(componentModel, request, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    FalcoTraceHelper.addXEagleeyeId(traceSpan, netResult)

                    // 数据为空时填充占位字段
                    if (HomeOrangeConfigManager.enableFiller) {
                        val data = netResult?.data
                        // Only an inner data object that exists and is empty gets the __filler__
                        // key, so the listener sees a non-empty object. A missing or non-empty
                        // inner object passes through unchanged.
                        if (data is JSONObject && data.getJSONObject("data") != null && data.getJSONObject("data").isEmpty()) {
                            val d = data.getJSONObject("data")
                            d.put("__filler__", "")
                        }
                    }

                    netDataListener.onDataArrive(netResult)
                    // The span error is empty on SUCCESS and otherwise carries the code. For
                    // example, errCode X gives falco_error_CRequestComponentErr_X, and a null
                    // netResult gives falco_error_CRequestComponentErr_null.
                    FalcoTraceHelper.traceSpanEnd(traceSpan, if (netResult?.errCode != "SUCCESS") "falco_error_CRequestComponentErr_" + netResult?.errCode else  "", TAG)
                }

                // 不处理进度
                override fun onProgress(message: String?, progress: Int, total: Int) {
                }
            })
        } else if (componentModel.data == null && componentProtocol!!.needCache) {
            // 从缓存中加载组件
            FalcoTraceHelper.traceSpanEnd(traceSpan, loadFromCache(componentProtocol, componentType.toString(), netDataListener, traceSpan), TAG)

        }

    }

    /**
     * Tries the local cache keyed by componentType first and falls back to the bundled component
     * asset when that yields null. Each outcome goes through onDataArrive as SUCCESS or ERROR and
     * sets the span's loadSource tag. The returned string is set only on the asset failure path,
     * so it carries that message only if the callbacks ran before the function returns; otherwise
     * it is empty.
     */
    private fun loadFromCache(
        componentProtocol: ComponentProtocol,
        componentType: String,
        netDataListener: NetDataListener,
        traceSpan: FalcoBusinessSpan?
    ): String {
        var errorMsg = ""
        loadComponentFromCache(componentType) { cacheData: JSONObject? ->
            if (cacheData == null) {
                // 缓存加载失败, 从 assert 中取
                loadCacheFromAssert(componentProtocol, "component") { assertCacheData: JSONObject? ->
                    if (assertCacheData != null) {
                        traceSpan?.setTag("loadSource", "assertCache")
                        onDataArrive(netDataListener, "SUCCESS", assertCacheData)
                    } else {
                        traceSpan?.setTag("loadSource", "assertCache")
                        errorMsg = "falco_error_c_assertCache_fail"
                        onDataArrive(netDataListener, "ERROR", null)
                    }
                }
            } else {
                // 本地缓存加载成功
                traceSpan?.setTag("loadSource", "localCache")
                onDataArrive(netDataListener, "SUCCESS", cacheData)
            }
        }

        return errorMsg
    }

    /**
     * Builds a NetResult shaped like a network response by nesting data under a "data" key, so
     * cached {a:1} becomes {data:{a:1}}. With null data only the error code is set.
     */
    fun onDataArrive(netDataListener: NetDataListener, errCode: String, data: JSONObject?) {
        val netResult = NetResult()
        netResult.errCode = errCode
        if (data != null) {
            val dataObject = JSONObject()
            dataObject["data"] = data
            netResult.data = dataObject
        }
        netDataListener.onDataArrive(netResult)
    }

    override fun writeComponentToCache(componentName: String, data: JSONObject) {
        // Guess-prefer tab data is only remembered here, replacing any earlier value, and is
        // persisted later by writeRecComponentData. Every other component is written immediately
        // through the parent inside a traced span.
        if (componentName == "v8_guess_prefer_tab") {
            AppLogger.log("afterRefreshComponentData", "writeComponentToCache inner")
            recComponentData = JSONObject(data);
        } else {
            val span = FalcoTraceHelper.traceWriteComponentDataCacheStart()
            span?.setTag("componentType", componentName)
            super.writeComponentToCache(componentName, data)
            FalcoTraceHelper.traceSpanEnd(span, "", TAG)
        }
    }

    /**
     * Persists at most count items from the held result array. For example, count 10 with 6 items
     * writes 6, count 3 writes the first 3, and zero or a negative count writes an empty array.
     * Each item is copied key by key and given a utCustomMap of isCache=true, which replaces any
     * existing one. A null item within range ends the method without writing.
     */
    fun writeRecComponentData(count: Int) {
        var errCode = ""
        val span = FalcoTraceHelper.traceWriteComponentDataCacheStart()
        span?.setTag("componentType", "v8_guess_prefer_tab")
        AppLogger.log("afterRefreshComponentData", "writeComponentToCache v8_guess_prefer_tab $count")
        if(recComponentData != null){
            if(recComponentData != null){
                val resultArr = recComponentData!!.getJSONArray("result")
                if (resultArr != null) {
                    val cacheArr = JSONArray()
                    val size = Math.min(count, resultArr.size)
                    var i = 0
                    while (i < size) {
                        val item = resultArr.getJSONObject(i)
                        if (item != null) {
                            val cacheItem = JSONObject()
                            val iterator: Iterator<*> = item.keys.iterator()
                            while (iterator.hasNext()) {
                                val key = iterator.next() as String
                                val value = item[key]
                                cacheItem[key] = value
                            }
                            val utCustomMap = JSONObject()
                            utCustomMap["isCache"] = "true"
                            cacheItem["utCustomMap"] = utCustomMap
                            cacheArr.add(cacheItem)
                        } else {
                            return  // 数据不完整，不写入缓存
                        }
                        i++
                    }
                    // The result array is replaced on a clone, so the held recComponentData keeps
                    // its full list for later calls with a different count.
                    val jsonClone = recComponentData!!.clone() as JSONObject
                    jsonClone["result"] = cacheArr
                    AppLogger.log("afterRefreshComponentData", "writeComponentToCache cacheArr size " + cacheArr.size + " ")
                    super.writeComponentToCache("v8_guess_prefer_tab", jsonClone)
                }else{
                    errCode = "falco_error_jsonArr_null"
                }
            }
        }else{
            errCode = "falco_error_recComponentData_is_null"
        }
        // errCode is empty after a successful write and otherwise names whether the held data or
        // its result array was missing.
        FalcoTraceHelper.traceSpanEnd(span, errCode, TAG)
    }


    companion object {
        const val TAG = "HomeTabRepository2C"
    }
}
