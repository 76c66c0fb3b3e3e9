/*
 * Turns a component's dataBinding JSON into an mtop call and hands back a typed result. Call
 * parserParams first to fill the fields (the Component overload converts through HomeSharedData
 * and delegates), then request, which checks the settings, builds an MtopApi and sends it
 * asynchronously through NetService. Any missing setting makes request return silently, and a
 * failed or mistyped response never reaches the listener, so callers get no error signal. The
 * getters use !!, so reading a field that was never set throws.
 */
package com.alibaba.wireless.home.newb.v2.data

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cybertron.model.CTComponentDO
import com.alibaba.wireless.home.v10.data.net.HomeSharedData
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.Handler_

import service.ServiceLocator

class ComponentRequest {
    private var apiName: String? = null
    private var apiVersion: String? = null
    private var methodType: String? = null
    private var loadingMethods: String? = null
    private var param: JSONObject? = null
    private var needLogin: String? = null
    private var apiType: String? = null
    private var needEcode: String? = null

    /**
     * Throws NullPointerException if parserParams has not supplied apiName, and the same holds for
     * every getter below.
     */
    fun getApiName(): String = apiName!!

    fun setApiName(apiName: String?) {
        this.apiName = apiName
    }

    fun getApiVersion(): String = apiVersion!!

    fun setApiVersion(apiVersion: String?) {
        this.apiVersion = apiVersion
    }

    fun getMethodType(): String = methodType!!

    fun setMethodType(methodType: String?) {
        this.methodType = methodType
    }

    fun getLoadingMethods(): String = loadingMethods!!

    fun setLoadingMethods(loadingMethods: String?) {
        this.loadingMethods = loadingMethods
    }

    fun getParam(): JSONObject = param!!

    fun setParam(param: JSONObject?) {
        this.param = param
    }

    fun getNeedLogin(): String = needLogin!!

    fun setNeedLogin(needLogin: String?) {
        this.needLogin = needLogin
    }

    fun getApiType(): String = apiType!!

    fun setApiType(apiType: String?) {
        this.apiType = apiType
    }

    fun getNeedEcode(): String = needEcode!!

    fun setNeedEcode(needEcode: String?) {
        this.needEcode = needEcode
    }

    /**
     * True only when all seven strings are non-empty and param is non-null; request uses this as
     * its final gate before building the call.
     */
    private val isValid: Boolean
        get() = (!TextUtils.isEmpty(apiName) && !TextUtils.isEmpty(
            apiVersion
        ) && !TextUtils.isEmpty(methodType) && !TextUtils.isEmpty(loadingMethods)
                && !TextUtils.isEmpty(needLogin) && !TextUtils.isEmpty(apiType) && !TextUtils.isEmpty(
            needEcode
        ) && param != null)

    fun parserParams(component: Component?) {
        val cdo: CTComponentDO = HomeSharedData.changeComponent2CTComponentDO(component)
        parserParams(cdo)
    }

    /**
     * Only keys present in dataBinding overwrite a field, so a second call keeps values from the
     * first; a null component or dataBinding leaves everything unchanged.
     */
    fun parserParams(componentDO: CTComponentDO?) {
        if (componentDO == null ) return
        if (componentDO.dataBinding == null) return
        val jb = componentDO.dataBinding

        if (jb.containsKey("apiName")) {
            apiName = jb.getString("apiName")
        }
        if (jb.containsKey("apiVersion")) {
            apiVersion = jb.getString("apiVersion")
        }
        if (jb.containsKey("methodType")) {
            methodType = jb.getString("methodType")
        }
        if (jb.containsKey("loadingMethods")) {
            loadingMethods = jb.getString("loadingMethods")
        }
        if (jb.containsKey("needLogin")) {
            needLogin = jb.getString("needLogin")
        }
        if (jb.containsKey("apiType")) {
            apiType = jb.getString("apiType")
        }
        if (jb.containsKey("needEcode")) {
            needEcode = jb.getString("needEcode")
        }
        if (jb.containsKey("param")) {
            param = jb.getJSONObject("param")
        }
    }

    /**
     * The stored param is an outer wrapper, for example
     * {"componentId":"c1","isGray":"0","param":{...}} sends componentId "c1", isGray "0", the
     * inner param object and requestType 4.
     */
    fun <T> request(requestListener: ComponentRequestListener<T>, responseType: Class<T>) {
        if (param == null) return
        // Without componentId the request is dropped before isValid is even checked.
        if (!param!!.containsKey("componentId")) return
        val componentId = param!!.getString("componentId")
        if (!isValid) return

        val mtopApi = MtopApi()
        mtopApi.API_NAME = apiName
        mtopApi.VERSION = apiVersion
        mtopApi.put("param", param!!.getJSONObject("param"))
        mtopApi.put("componentId", componentId)
        mtopApi.put("isGray", param!!.getString("isGray"))
        mtopApi.put("requestType", 4)

        val request = NetRequest(mtopApi, responseType)
        var netService: NetService = ServiceLocator.get<NetService>(NetService::class.java)
        netService.asynConnect(request, object :NetDataListener{
            override fun onDataArrive(netResult: NetResult) {
                // All three conditions must hold; a transport error, an API error or data of
                // another class is dropped without calling the listener.
                if (netResult.isSuccess && netResult.isApiSuccess && responseType.isInstance(netResult.data)) {
                    val target = responseType.cast(netResult.data)
                    // Delivered through the handler from Handler_ rather than on the thread that
                    // runs onDataArrive.
                    Handler_.getHandler().post { requestListener.onSuccess(target) }
                }
            }

            override fun onProgress(s: String, i: Int, i1: Int) {
            }
        })
    }

    /**
     * request only passes the successfully cast response, yet the parameter is declared nullable.
     */
    interface ComponentRequestListener<T> {
        fun onSuccess(data: T?)
    }
}
