/*
 * Builds and sends network requests for single home-page components from each component's data
 * binding, and hands the replies to listeners. loadComponentWhenResume and loadExtraComponent pick
 * the components of a Protocol that need loading and pass each key to loadComponentCompatible.
 * That method wraps the reply in a one-component Protocol through getExtraComponentData, while
 * loadListComponent passes the raw reply on. Both paths go through loadComponent, which adds user
 * data under "extraParam" and calls getComponentDataRequest to merge the binding JSON with the
 * caller's map into a request.
 */
package com.alibaba.wireless.home.datasource

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.home.falco.FalcoTraceHelper
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.user.UserInfoManager
import com.alibaba.wireless.util.AppDebugFlags
import com.taobao.analysis.v3.FalcoBusinessSpan
import logging.AppLogger
import service.ServiceLocator

/**
 * Holds no state besides TAG, so each call works only on its arguments and on the user and debug
 * flags read at call time.
 */
object V11HomeComponentDataSource {
    private const val TAG = "V11HomeComponentDataSource"
    /**
     * Returns null only when the binding's apiType is "local". If the string fails to parse, a
     * request is still built, but its API name, version and method stay null, and loadComponent
     * then sends nothing. Keys are filled in a fixed order: outer params, then removal of excluded
     * keys, then inner binding params. So an inner param overwrites an outer one of the same name,
     * and excludeOuterKeys never removes inner ones.
     */
    private fun getComponentDataRequest(dataBindingStr: String, paramModel: HashMap<String, String>): V11ComponentDataRequest? {
        var dataBinding: JSONObject? = null
        try {
            dataBinding = JSON.parseObject(dataBindingStr)
        } catch (e: Exception) {
            AppLogger.error("", e.toString())
        }
        if ("local" == dataBinding?.get("apiType")) {
            return null
        }
        val componentDataRequest = V11ComponentDataRequest()
        componentDataRequest.setAPI_NAME(dataBinding?.getString("apiName"))
        componentDataRequest.setVERSION(dataBinding?.getString("apiVersion"))
        componentDataRequest.setIsGray(AppDebugFlags.taobaoDebug)
        componentDataRequest.setMethodType(dataBinding?.getString("methodType"))
        componentDataRequest.setNEED_ECODE(true)
        // Only the string value "false" turns encoding off; any other value, or an absent key,
        // keeps it on.
        if (dataBinding != null && dataBinding.containsKey("needEcode") && "false" == dataBinding["needEcode"]) {
            componentDataRequest.setNEED_ECODE(false)
        }

        // 这部分参数不需要外面的了
        if (!"true".equals(paramModel["justNeedInnerParam"], ignoreCase = true)) {
            componentDataRequest.putAll(paramModel)
        }
        // 去掉 输入的参数
        val excludeOuterKeys = paramModel["excludeOuterKeys"]
        if (excludeOuterKeys != null) {
            // For example, excludeOuterKeys "a, b" removes the keys "a" and "b", because each
            // piece is trimmed.
            for (keyword in excludeOuterKeys.split(",")) {
                componentDataRequest.remove(keyword.trim())
            }
        }
        // Removed even when justNeedInnerParam kept the outer entries out, so this control key is
        // not sent.
        componentDataRequest.remove("excludeOuterKeys")

        if (dataBinding != null) {
            // The binding's "param" object is resolved against the caller's map before its entries
            // are copied, so "${key}" placeholders, including those in nested objects, carry
            // caller values.
            val dataParam = dataBinding.getJSONObject("param")
            if (dataParam != null) {
                // 处理RequestParamKey的替换
                keyPathReplace(dataParam, paramModel)
                // 设置交互标
                val dataTrackParam = dataParam.getJSONObject("param")
                if (dataTrackParam != null) {
                    for (key in dataTrackParam.keys) {
                        if (key.startsWith("bizTrack_") && paramModel.containsKey(key)) {
                            dataTrackParam[key] = paramModel[key]
                        }
                    }
                }

        run {
            for (key in dataParam.keys) {
                if (dataParam[key] != null) {
                    // Nested objects are sent as their JSON text. Null entries, such as a
                    // placeholder whose key the caller lacked, are skipped.
                    componentDataRequest.put(key, dataParam[key].toString())
                }
            }
        }
        }

        }

        return componentDataRequest
    }

    // 用户相关的额外参数
    private fun getExtraParam(): HashMap<String, String>? {
        val map = HashMap<String, String>()
        var memberId = ""
        try {
            val currentMemberId = UserInfoManager.getInstance().getMemberId()
            if (currentMemberId != null) {
                memberId = currentMemberId
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "getMemberId error: $e")
        }
        map["memberId"] = memberId
        map["isGray"] = AppDebugFlags.taobaoDebug.toString()
        return map
    }

    // 将 "${key}" 形式的值替换为 paramModel 中 key 对应的值，嵌套的 JSONObject 递归处理
    private fun keyPathReplace(filterParam: JSONObject, paramModel: HashMap<String, String>?) {
        // Returns without change when either map is empty, so placeholders are left as literal
        // "$..." strings.
        if (filterParam.size <= 0 || paramModel == null || paramModel.size <= 0) {
            return
        }
        val keys: Set<String> = filterParam.keys
        // Only the values of existing keys are reassigned inside the loop, so the key set being
        // iterated does not change.
        for (key in keys) {
            val value = filterParam[key]
            if (value is String) {
                if (value.startsWith("$") && value.length > 2) {
                    // Only the characters strictly inside the first two and last one are taken as
                    // the key, so "${memberId}" looks up "memberId". A value shorter than three
                    // characters is left as it is. A key that paramModel lacks replaces the value
                    // with null.
                    filterParam[key] = paramModel[value.substring(2 until value.length - 1)]
                }
            } else if (value is JSONObject) {
                // Nested objects are resolved with the same caller map, at any depth.
                keyPathReplace(value, paramModel)
            }
        }
    }

    private fun loadComponent(component: Component, componentExParam: HashMap<String, String>, dataListener: NetDataListener) {
        val root = componentExParam
        // root is the same map the caller passed, so extraParam is written into the caller's map
        // and stays there after this call.
        root["extraParam"] = JSON.toJSONString(getExtraParam())
        val template = component.getTemplate()
        val dataBinding = template?.getDataBinding()
        val dataBindingStr = dataBinding?.toJSONString()
        if (dataBindingStr != null) {
            val componentDataRequest = getComponentDataRequest(dataBindingStr, root)
            // Nothing is sent, and dataListener is never called, when the component has no data
            // binding, the binding is local, or it gives no apiName.
            if (componentDataRequest?.getAPI_NAME() != null) {
                val request = NetRequest(componentDataRequest, JSONObject::class.java)
                // Only a methodType of exactly "post" switches the request to POST.
                if ("post" == componentDataRequest.getMethodType()) {
                    request.setMethodPost(true)
                }
                val netService = ServiceLocator.get(NetService::class.java) as NetService
                netService.asynConnect(request, dataListener)
            }
        }
    }

    /**
     * 按组件 key 单独请求组件数据，成功后合成只含该组件的 Protocol 回调出去
     */
    fun loadComponentCompatible(
        protocol: Protocol?,
        componentKey: String,
        param: HashMap<String, String>,
        dataListener: IHomeV11ProtocolDataListener
    ) {
        // Keys containing "v8_guess_prefer_tab" are never loaded here. Keys containing "recommend"
        // load only if they also contain "undertake": "home_recommend" is skipped, while
        // "home_recommend_undertake" goes on. These early returns start no span and call no
        // listener.
        if (componentKey.contains("v8_guess_prefer_tab")) {
            return
        }
        if (componentKey.contains("recommend")) {
            if (!componentKey.contains("undertake")) {
                return
            }
        }
        // A null protocol or an unknown key gives a null component. That ends the span with a
        // ComponentNull code and never calls dataListener.
        val targetComponent = protocol?.getComponent()?.get(componentKey)
        val span: FalcoBusinessSpan? = FalcoTraceHelper.traceRequestComponentDataStart(targetComponent)
        span?.setTag("componentType", componentKey)
        span?.setTag("loadSource", "netRequest")
        if (targetComponent != null) {
            loadComponent(targetComponent, param, object : NetDataListener {
                // Both callbacks first ask InstrumentAPI whether this flag supports the given
                // index. If it does, the call and its arguments go to the flag's dispatch, and
                // onDataArrive skips its own handling.
                private var surgeonFlag: ISurgeon? = null
                override fun onProgress(msg: String?, current: Int, total: Int) {
                    val hasRight: Boolean = InstrumentAPI.support(surgeonFlag, "1")
                    if (hasRight) {
                        val arr = arrayOf<Any?>(this, msg, current, total)
                        surgeonFlag?.`surgeon$dispatch`("1", arr)
                    }
                }

                override fun onDataArrive(result: NetResult?) {
                    val hasRight: Boolean = InstrumentAPI.support(surgeonFlag, "2")
                    if (hasRight) {
                        val arr = arrayOf<Any?>(this, result)
                        surgeonFlag?.`surgeon$dispatch`("2", arr)
                        return
                    }
                    FalcoTraceHelper.addXEagleeyeId(span, result)
                    // Success needs a non-null result, an API success flag and JSON object data.
                    // Anything else ends the span with the error code appended, or with "null"
                    // when result itself is null.
                    if (result != null && result.isApiSuccess() && result.getData() != null && result.getData() is JSONObject) {
                        // The reply's "data" object becomes the data of a one-component Protocol
                        // keyed by componentKey.
                        val jsonObject =
                            getExtraComponentData(protocol, componentKey, result.getData() as JSONObject)
                        if (jsonObject != null) {
                            // protocol cannot be null here, because getExtraComponentData returns
                            // null only for a null protocol.
                            AppLogger.debug(
                                "HaoHuoFragment",
                                "loadComponentCompatible onDataArrive  \n" + "structure : " + protocol!!.getStructure() +
                                        " \n" + "component : " + protocol.getComponent() + " \n"
                            )
                            // The span is ended with an empty code before the listener is told of
                            // success.
                            FalcoTraceHelper.traceSpanEnd(span, "", TAG)
                            dataListener.onStreamRequestSuccess(jsonObject)
                        } else {
                            FalcoTraceHelper.traceSpanEnd(
                                span,
                                "falco_error_getExtraComponentData_error",
                                TAG
                            )
                            dataListener.onStreamRequestFail("loadComponentCompatible recv err")
                        }
                    } else {
                        FalcoTraceHelper.traceSpanEnd(
                            span,
                            "falco_error_loadComponentCompatible_network_err_" + result?.errCode,
                            TAG
                        )
                        dataListener.onStreamRequestFail("loadComponentCompatible recv err")
                    }
                }
            })
            return
        }
        FalcoTraceHelper.traceSpanEnd(span, "falco_error_RequestComponent_ComponentNull", TAG)
    }

    /**
     *  合成success数据
     */
    fun getExtraComponentData(
        protocol: Protocol?,
        key: String,
        data: JSONObject
    ): Protocol? {
        if (protocol == null) {
            return null
        }
        val resultProtocol = Protocol()
        val targetComponent = Component()
        val componentMap: Map<String, Component> = protocol.getComponent()
        val entrySet: Set<Map.Entry<String, Component>> = componentMap.entries
        // Copies the template of the matching entry. If no entry matches, targetComponent is still
        // returned, with neither template nor data set.
        for ((entryKey, value) in entrySet) {
            if (entryKey == key) {
                targetComponent.setTemplate(value.getTemplate())
                targetComponent.setData(data.getJSONObject("data"))
            }
        }
        // The result holds only the requested key and has no structure set.
        resultProtocol.setComponent(LinkedHashMap<String, Component>())
        val retComponent: MutableMap<String, Component> = resultProtocol.getComponent()
        retComponent[key] = targetComponent
        return resultProtocol
    }

    /**
     * 加载需要刷新且renderType不为list的component
     */
    fun loadComponentWhenResume(protocol: Protocol?, dataListener: IHomeV11ProtocolDataListener) {
        // Stays null when protocol or its component map is null, so nothing is loaded.
        var shouldLoadComponent: LinkedHashMap<String, Component>? = null
        if (protocol != null) {
            val component = protocol.getComponent()
            if (component != null) {
                shouldLoadComponent = LinkedHashMap<String, Component>()
                val loadEntrySet: Set<MutableMap.MutableEntry<String, Component>> = component.entries
                for ((key, value) in loadEntrySet) {
                    val extraInfo: JSONObject? = value?.getTemplate()?.getExtraInfo()
                    val shouldRefreshComponent: String? = extraInfo?.getString("shouldRefreshComponent")
                    // A component qualifies only if its template's extraInfo has
                    // shouldRefreshComponent as the string "true" and its renderType is non-null
                    // and not "list". A missing template or extraInfo excludes it.
                    val shouldRefresh = ("true" == shouldRefreshComponent
                            && value?.getTemplate()?.getRenderType() != null && "list" != value?.getTemplate()?.getRenderType())
                    if (shouldRefresh) {
                        shouldLoadComponent[key] = value
                    }
                }
            }
        }
        if (shouldLoadComponent != null) {
            val loadEntrySet: Set<MutableMap.MutableEntry<String, Component>> = shouldLoadComponent.entries
            for ((key, value) in loadEntrySet) {
                val componentKey: String = key
                // Each key is loaded with a fresh empty map, so the request carries only
                // extraParam and the binding params. The key filters in loadComponentCompatible
                // still apply, and each reply reaches dataListener separately.
                loadComponentCompatible(protocol, componentKey, HashMap<String, String>(), dataListener)
            }
        }
    }

    fun loadExtraComponent(protocol: Protocol?, dataListener: IHomeV11ProtocolDataListener) {
        var shouldLoadList: LinkedHashMap<String, Component>? = null
        if (protocol != null) {
            val componentList = protocol.getComponent()
            if (componentList != null) {
                shouldLoadList = LinkedHashMap<String, Component>()
                val loadListEntrySet = componentList.entries
                for ((key, value) in loadListEntrySet) {
                    // supportSSR must be exactly false, so a null value excludes the component.
                    // renderType must also be non-null and not "list".
                    val shouldCreate = (value != null) && (value?.getSupportSSR() == false
                            && value?.getTemplate()?.getRenderType() != null && "list" != value?.getTemplate()?.getRenderType())
                    if (shouldCreate) {
                        shouldLoadList[key] = value
                    }
                }
            }
        }
        if (shouldLoadList != null) {
            val loadListEntrySet: Set<MutableMap.MutableEntry<String, Component>> = shouldLoadList.entries
            for ((key, value) in loadListEntrySet) {
                val componentKey: String = key
                // Keys are requested in protocol order, each with a fresh empty map, in the same
                // way as in loadComponentWhenResume.
                loadComponentCompatible(protocol, componentKey, HashMap<String, String>(), dataListener)
            }
        }
    }

    /**
     * Unlike loadComponentCompatible, applies no key filters and hands the raw reply object to the
     * listener instead of a Protocol.
     */
    fun loadListComponent(
        component: Component,
        param: HashMap<String, String>,
        listComponentListener: IHomeListComponentListener
    ) {
        val span: FalcoBusinessSpan? = FalcoTraceHelper.traceRequestComponentDataStart(component)
        // Tagged with the template's componentType, which is null when the component has no
        // template.
        span?.setTag("componentType", component.getTemplate()?.getComponentType())
        span?.setTag("loadSource", "netRequest")
        loadComponent(component, param, object : NetDataListener {
            private var surgeonFlag: ISurgeon? = null
            override fun onProgress(msg: String?, current: Int, total: Int) {
                val hasRight = InstrumentAPI.support(surgeonFlag, "1")
                if (hasRight) {
                    val arr = arrayOf<Any?>(this, msg, current, total)
                    surgeonFlag!!.`surgeon$dispatch`("1", arr)
                }
            }

            override fun onDataArrive(result: NetResult?) {
                val hasRight = InstrumentAPI.support(surgeonFlag, "2")
                if (hasRight) {
                    val arr = arrayOf<Any?>(this, result)
                    surgeonFlag!!.`surgeon$dispatch`("2", arr)
                    return
                }
                FalcoTraceHelper.addXEagleeyeId(span, result)
                if (result != null && result.isApiSuccess() && result.getData() != null && result.getData() is JSONObject) {
                    val data = result.getData() as JSONObject
                    AppLogger.debug(
                        "HaoHuoFragment",
                        "loadListComponent onDataArrive  \n"
                    )
                    FalcoTraceHelper.traceSpanEnd(span, "", TAG)
                    listComponentListener.onStreamRequestSuccess(data)
                } else {
                    // The error code is appended to the trace code. The listener gets the same
                    // message text that loadComponentCompatible uses.
                    FalcoTraceHelper.traceSpanEnd(span, "falco_error_loadListComponent_network_err_" + result?.errCode, TAG)
                    listComponentListener.onStreamRequestFail("loadComponentCompatible recv err")
                }
            }
        })
    }
}
