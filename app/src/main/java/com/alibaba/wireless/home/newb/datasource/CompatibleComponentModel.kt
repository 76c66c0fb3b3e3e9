/*
 * Refetches single page components over the network and hands each result to an
 * IHaoHuoProtocolDataListener as a one-component Protocol. loadComponentWhenResume picks the
 * components whose template extraInfo sets shouldRefreshComponent. loadComponentCompatible traces
 * and sends each request. getComponentDataRequest builds the HaoHuoComponentDataRequest from the
 * template's dataBinding JSON, reqMap and getExtraParam. Placeholders in the binding's param
 * object are filled from those same parameters before they are copied into the request.
 */
package com.alibaba.wireless.home.newb.datasource

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.user.LoginStorage
import com.alibaba.wireless.util.AliSettings

/**
 *
 * 上下布局旧的组件更新
 *
 *
 */
open class CompatibleComponentModel {
    /**
     * Base request parameters shared by every component request. loadComponent works on a copy, so
     * adding extraParam never changes this map.
     */
    protected val reqMap = HashMap<String, String>()

    /** --------------------------------------尝试兼容恢复组件刷新策略 begin -------------------------------------- */

    /**
     * 某些组件需要恢复时刷新
     * @param dataListener
     */
    fun loadComponentWhenResume(protocol: Protocol?, dataListener: IHaoHuoProtocolDataListener) {
        // Only components whose flag reads as the string "true" are reloaded. A null protocol
        // reloads nothing.
        val reloadByResumeModule = protocol?.component
                ?.filterValues { component ->
                    component?.template?.extraInfo?.getString("shouldRefreshComponent") == "true"
                }

        reloadByResumeModule?.keys?.forEach { type ->
            loadComponentCompatible(protocol, dataListener, type)
        }
    }

    fun loadComponentCompatible(protocol: Protocol?, dataListener: IHaoHuoProtocolDataListener, type: String) {
        // Any type that contains this text is skipped, not only an exact match.
        if (type.contains("v8_guess_prefer_tab")) {
            // 猜你喜欢的Tab不在此刷新
            return
        }

        val component = protocol?.component?.get(type)
        // The span is started before the null check, so a missing component still closes it with
        // "component is null". The listener is never called in that case.
        val componentSpan = FalcoTraceHelper.traceRequestComponentDataStart(component)
        componentSpan?.setTag("componentType", type)
        componentSpan?.setTag("loadSource", "netRequest")
        if (component != null) {
            loadComponent(component, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    // Only the first value of the x-eagleeye-id header is recorded on the span.
                    netResult?.headerFields?.let {
                        val traceId = it["x-eagleeye-id"]
                        if (componentSpan != null && !traceId.isNullOrEmpty()) {
                            componentSpan.setTag("serverTraceID", traceId[0])
                        }
                    }

                    // Success needs an API success and a JSONObject body. Anything else is
                    // reported as a failure that carries errCode.
                    if (netResult != null && netResult.isApiSuccess && netResult.getData() != null && netResult.getData() is JSONObject) {
                        // Returns null only when protocol is null, which leads to the failure
                        // branch below.
                        getExtraComponentData(protocol, type, netResult.getData() as JSONObject)?.let { tempProtocol ->
                            Log.i(
                                    "HaoHuoFragment",
                                    "loadComponentCompatible onDataArrive  \nstructure : " + protocol?.structure + " \ncomponent : " + protocol?.component + " \n"
                            )
                            FalcoTraceHelper.traceRequestComponentDataEnd(componentSpan, "")
                            dataListener.onStreamRequestSuccess(tempProtocol)
                        } ?: kotlin.run {
                            FalcoTraceHelper.traceRequestComponentDataEnd(componentSpan, "getExtraComponentData error")
                            dataListener.onStreamRequestFail("loadComponentCompatible recv err")
                        }
                    } else {
                        FalcoTraceHelper.traceRequestComponentDataEnd(componentSpan,
                                "network err " + netResult?.errCode)
                        dataListener.onStreamRequestFail("loadComponentCompatible recv err")
                    }
                }

                override fun onProgress(desc: String?, size: Int, total: Int) {

                }

            })
        } else {
            FalcoTraceHelper.traceRequestComponentDataEnd(componentSpan, "component is null")
        }
    }

    fun getExtraComponentData(
            protocol: Protocol?, type: String, extraData: JSONObject): Protocol? {
        if (protocol == null) {
            return null
        }

        val temp = Protocol()
        // If type is not in protocol, the returned component keeps a null template and null data.
        val component = Component()

        val iterator: Map<String, Component> = protocol.component

        for (entry in iterator) {
            if (entry.key == type) {
                component.template = entry.value.template
                // The template stays from the old component, and only the response's "data" object
                // is swapped in.
                component.data = extraData.getJSONObject("data")
            }
        }


        temp.component = LinkedHashMap()
        temp.component[type] = component

        return temp
    }

    /** --------------------------------------尝试兼容恢复组件刷新策略 end -------------------------------------- */


    /** --------------------------------------尝试兼容上下布局兼容 begin -------------------------------------- */

    private fun loadComponent(component: Component, netDataListener: NetDataListener) {
        // Copying reqMap keeps per-request extraParam out of the shared map.
        val map: HashMap<String, String> = HashMap<String, String>(reqMap)
        val extraParam = getExtraParam()
        map["extraParam"] = JSON.toJSONString(extraParam)
        // Without a dataBinding, no request is sent and the listener is never called.
        component.template?.dataBinding?.toJSONString()?.let {
            HaoHuoRepository.loadComponent(getComponentDataRequest(it, map), netDataListener)
        }
    }

    open fun getExtraParam(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            // A null memberId is sent as an empty string.
            this["memberId"] = LoginStorage.getInstance().memberId ?: ""
            this["isGray"] = AliSettings.TAO_SDK_DEBUG.toString()
        }
    }

    private fun getComponentDataRequest(dataBindingStr: String,
                                        paramModel: HashMap<String, String>): HaoHuoComponentDataRequest? {

        val request = HaoHuoComponentDataRequest()
        var obj: JSONObject? = null
        try {
            // If parsing fails, obj stays null, and the request carries only the paramModel
            // entries.
            obj = JSON.parseObject(dataBindingStr)
        } catch (e: Exception) {
            Log.e("", e.toString())
        }

        // A binding whose apiType is "local" produces no request.
        if ("local".equals(obj?.get("apiType"))) {
            return null
        }

        request.API_NAME = obj?.getString("apiName")
        request.VERSION = obj?.getString("apiVersion")
        request.isGray = AliSettings.TAO_SDK_DEBUG
        request.methodType = obj?.getString("methodType")
        // needEcode如果没有，默认需要，只有needEcode=false时不需要
        request.NEED_ECODE = true
        // Only the string value "false" turns encoding off.
        if (obj != null && obj.containsKey("needEcode") && "false" == obj["needEcode"]) {
            request.NEED_ECODE = false
        }

        // When justNeedInnerParam is "true", only the binding's own params go into the request.
        // Otherwise all of paramModel is added first, and binding params with the same key
        // overwrite it.
        if (!"true".equals(paramModel["justNeedInnerParam"], ignoreCase = true)) {
            // 非仅需内部参数时，带上全部外部参数
            request.putAll(paramModel)
        }

        //请求参数
        val params = obj?.getJSONObject("param")
        if (params != null) {
            // Placeholders are resolved before the values are copied, so the request receives the
            // filled-in values.
            keyPathReplace(params, paramModel)
            // 允许业务埋点带入外部参数
            val nestedParams = params.getJSONObject("param")
            if (nestedParams != null) {
                val keys = nestedParams.keys
                for (key in keys) {
                    // A bizTrack_ key is overwritten only when paramModel supplies it. Otherwise
                    // the binding's default stays.
                    if (key.startsWith("bizTrack_") && paramModel.containsKey(key)) {
                        nestedParams.put(key, paramModel[key])
                    }
                }
            }

            val keys = params.keys
            for (key in keys) {
                if (params[key] != null) {
                    // Each value is sent as a string, so a nested object becomes JSON text.
                    request.put(key, params[key].toString())
                }
            }
        }
        return request
    }

    private fun keyPathReplace(dataBindingParam: JSONObject, param: HashMap<String, String>?) {
        // The method stops early when the binding or the parameters are empty.
        if (dataBindingParam.size <= 0 || param == null || param.size <= 0) {
            return
        }
        val keys = dataBindingParam.keys
        for (key in keys) {
            val rawObject = dataBindingParam[key]
            when (rawObject) {
                is String -> {
                    val raw = rawObject as String
                    if (raw.startsWith("$")) {
                        // The placeholder form is "${name}": substring(2, length - 1) strips "${"
                        // and "}". For example, "${memberId}" looks up memberId. A name missing
                        // from param sets the value to null, which then drops it from the request.
                        dataBindingParam[key] = param[raw.substring(2, raw.length - 1)]
                    }
                }
                is JSONObject -> {
                    val rawJson = rawObject as JSONObject
                    // Nested objects are filled recursively, while arrays and other types are left
                    // as they are.
                    keyPathReplace(rawJson, param)
                }
            }
        }
    }

    /** --------------------------------------尝试兼容上下布局兼容 end -------------------------------------- */
}
