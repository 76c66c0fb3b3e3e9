/*
 * Turns a component's data binding JSON into a network request and sends it asynchronously through
 * NetService, reporting to the given listener. getComponentDataRequest reads the API name,
 * version, method and ecode flag from the binding and merges in the caller's parameters. It then
 * fills "$" placeholders in the binding's param object and flattens that object into request
 * entries, and loadComponent sends the result. A binding with apiType "local" or with no API name
 * sends nothing.
 */
package com.alibaba.wireless.workbench.v2.req

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AliSettings

object WorkbenchComponentDataSource {
    fun load(
        dataBindingStr: String,
        paramsModel: HashMap<String, String>,
        netDataListener: NetDataListener
    ) {
        loadComponent(getComponentDataRequest(dataBindingStr, paramsModel), netDataListener)
    }

    private fun loadComponent(
        request: WorkbenchComponentDataRequest?,
        netDataListener: NetDataListener
    ) {
        // Null comes from a local binding, and a null API_NAME from unparsable JSON or a missing
        // apiName. In either case nothing is sent and the listener is never called.
        if (request != null && request.API_NAME != null) {
            val netRequest = NetRequest(request, JSONObject::class.java)
            // Only the exact lowercase "post" switches the request to POST.
            if ("post" == request.methodType) {
                netRequest.setMethodPost(true)
            }
            val netService = ServiceManager.get(NetService::class.java) as NetService?
            netService!!.asynConnect(netRequest, netDataListener)
        }
    }

    private fun getComponentDataRequest(
        dataBindingStr: String,
        paramModel: HashMap<String, String>
    ): WorkbenchComponentDataRequest? {
        val request = WorkbenchComponentDataRequest()
        val dataBinding: JSONObject? = try {
            JSON.parseObject(dataBindingStr)
        } catch (e: java.lang.Exception) {
            Log.e("", e.toString())
            null
        }
        // locally served data needs no request
        if ("local" == dataBinding?.get("apiType")) {
            return null
        }
        request.API_NAME = dataBinding?.getString("apiName")
        request.VERSION = dataBinding?.getString("apiVersion")
        request.isGray = AliSettings.TAO_SDK_DEBUG
        request.methodType = dataBinding?.getString("methodType")
        request.NEED_ECODE = true
        // Ecode stays on unless the binding holds the string "false" under needEcode.
        if (dataBinding != null && dataBinding.containsKey("needEcode") && "false" == dataBinding["needEcode"]) {
            request.NEED_ECODE = false
        }
        // Unless justNeedInnerParam is "true" in any letter case, every caller parameter,
        // extraParam JSON included, is also put into the request.
        if (!"true".equals(paramModel["justNeedInnerParam"], ignoreCase = true)) {
            request.putAll(paramModel)
        }
        // Runs after putAll, so keys from the binding's param object override caller parameters
        // that have the same name.
        dataBinding?.getJSONObject("param")?.let { outerParam ->
            keyPathReplace(outerParam, paramModel)
            outerParam.getJSONObject("param")?.let { innerParam ->
                innerParam.keys.forEach {
                    // Only bizTrack_ keys already present in the inner param are overwritten with
                    // the caller's values.
                    if (it.startsWith("bizTrack_") && paramModel.containsKey(it)) {
                        innerParam[it] = paramModel[it]
                    }
                }
            }
            outerParam.keys.forEach {
                if (outerParam[it] != null) {
                    // Nested objects such as the inner param are sent as their JSON text.
                    request[it] = outerParam[it].toString()
                }
            }
        }
        return request
    }

    /**
     * Replaces "$"-prefixed placeholder values with the matching entries of [param],
     * recursing into nested objects.
     */
    private fun keyPathReplace(dataBindingParam: JSONObject, param: HashMap<String, String>?) {
        if (dataBindingParam.size > 0 && param != null && param.size > 0) {
            val keySet = dataBindingParam.keys
            for (key in keySet) {
                val o = dataBindingParam[key]
                if (o is String) {
                    val value = o
                    if (value.startsWith("$") && value.length > 2) {
                        // Drops the first two characters and the last one, so "${memberId}" looks
                        // up memberId. A key absent from param stores null, which the copy loop in
                        // getComponentDataRequest then skips.
                        dataBindingParam[key] = param[value.substring(2, value.length - 1)]
                    }
                } else if (o is JSONObject) {
                    keyPathReplace(o, param)
                }
            }
        }
    }
}
