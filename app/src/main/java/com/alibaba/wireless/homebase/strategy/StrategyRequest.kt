/*
 * Builds an MTOP request from an API name, version and JSON parameters, sends it as an
 * asynchronous POST through the located NetService, and reports only successful responses back to
 * the caller. Callers set the fields through the setters and then call send, which reads them once
 * into locals. The nested DataListener receives the network result, checks it, and posts the
 * success callback through the handler from Handler_. Failures, bad data and progress never reach
 * the StrategyRequestListener. Each method first asks InstrumentAPI whether the class's
 * surgeonFlag supports that method's key; if so, the call is forwarded there and the body below is
 * skipped.
 */
package com.alibaba.wireless.homebase.strategy

import android.os.Handler
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.support.BaseJsonResponse
import com.alibaba.wireless.util.AppDebugFlags
import com.alibaba.wireless.util.Handler_
import service.ServiceLocator

/**
 * 策略网络请求
 *
 */
class StrategyRequest {

    /**
     * 请求路径
     */
    @JvmField
    var apiName: String? = null

    /**
     * 请求版本
     */
    @JvmField
    var version: String? = null

    /**
     * 请求参数
     */
    @JvmField
    var params: JSONObject? = null

    /**
     * 网络请求接口
     */
    interface StrategyRequestListener {
        /**
         * 网络请求结果
         *
         * @param response 响应体
         */
        fun onSuccess(response: BaseJsonResponse?)
    }

    /**
     * 发送请求
     *
     * @param requestListener 请求回调
     */
    fun send(requestListener: StrategyRequestListener) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this, requestListener))
            return
        }
        // The mutable properties are copied into locals so that the null checks and smart casts
        // below apply to the same values that are sent, even if a setter runs meanwhile.
        val apiName = apiName
        val version = version
        val params = params
        // When key "9" is supported, the dispatched Boolean decides whether to send; in that
        // branch only null is rejected, so empty strings still pass, unlike the TextUtils path
        // below.
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            if ((surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this)) as Boolean)) {
                if (apiName != null && version != null && params != null) {
                    val mtopApi = MtopApi()
                    mtopApi.API_NAME = apiName
                    mtopApi.VERSION = version
                    // An empty params object adds nothing, so the request then carries only the
                    // name, version and "isGray".
                    if (params.isNotEmpty()) {
                        mtopApi.putAll(params)
                    }
                    mtopApi.put("isGray", AppDebugFlags.taobaoDebug)
                    val request = NetRequest(mtopApi, BaseJsonResponse::class.java)
                    //设置请求方式
                    request.setMethodPost(true)
                    val service: NetService = ServiceLocator.get(NetService::class.java)
                    // The result arrives later in DataListener; send returns at once and gives the
                    // caller nothing to track or cancel.
                    service.asynConnect(request, DataListener(requestListener))
                }
            } else {
                return
            }
        } else if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(version) || params == null) {
            return
        } else {
            // This repeats the null check only so the compiler can smart-cast; TextUtils.isEmpty
            // carries no such contract.
            if (apiName != null && version != null && params != null) {
                val mtopApi = MtopApi()
                mtopApi.API_NAME = apiName
                mtopApi.VERSION = version
                if (params.isNotEmpty()) {
                    mtopApi.putAll(params)
                }
                mtopApi.put("isGray", AppDebugFlags.taobaoDebug)
                val request = NetRequest(mtopApi, BaseJsonResponse::class.java)
                //设置请求方式
                request.setMethodPost(true)
                val service: NetService = ServiceLocator.get(NetService::class.java)
                service.asynConnect(request, DataListener(requestListener))
            }
        }
    }

    /**
     * 请求回调监听
     */
    class DataListener(private val listener: StrategyRequestListener) : NetDataListener {
        override fun onProgress(state: String, arg1: Int, arg2: Int) {
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, state, arg1, arg2))
                return
            }
        }

        /**
         * The listener is called only when both the transport and the API report success and the
         * data is a BaseJsonResponse; every other case is dropped.
         */
        override fun onDataArrive(result: NetResult) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, result))
                return
            }
            if (result.isSuccess && result.isApiSuccess) {
                try {
                    if (BaseJsonResponse::class.java.isInstance(result.data)) {
                        val response: BaseJsonResponse = BaseJsonResponse::class.java.cast(result.data)
                        val handler: Handler = Handler_.getHandler()
                        // Posting through the shared handler makes onSuccess run on that handler's
                        // thread, not the network callback thread.
                        handler.post(Runnable { dispatchSuccess(listener, response) })
                    }
                } catch (e: Exception) {
                    // Any exception from the cast or post is printed and swallowed, so the caller
                    // still gets no callback.
                    e.printStackTrace()
                }
            }
        }

        companion object {
            private fun dispatchSuccess(listener: StrategyRequestListener, response: BaseJsonResponse?) {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(listener, response))
                    return
                }
                listener.onSuccess(response)
            }

            private var surgeonFlag: ISurgeon? = null
        }
    }

    /**
     * 设置请求路径
     */
    fun setApiName(apiName: String?): StrategyRequest {
        // Returns this so calls can be chained, for example setApiName(a).setVersion(v).
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            return surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, apiName)) as StrategyRequest
        }
        this.apiName = apiName
        return this
    }

    /**
     * 设置请求版本
     */
    fun setVersion(version: String?): StrategyRequest {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, version)) as StrategyRequest
        }
        this.version = version
        return this
    }

    /**
     * 设置请求参数
     */
    fun setParams(params: JSONObject?) {
        // setParams returns Unit, so it cannot be chained and has to come last in a setter chain.
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, params)) as StrategyRequest?
            return
        }
        this.params = params
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
    }
}
