/*
 * Sends one mtop API call with flat string parameters and hands the typed result to callbacks.
 * Builder gathers the API name, version, parameters, callbacks and response class. build()
 * requires everything except the version and parameters, and send() issues the request
 * asynchronously through NetService. Each arrival goes to successCallback or failCallback, called
 * inside postIfNeed.
 */
package com.alibaba.wireless.flipper.utils

import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AliSettings

/**
 * 封装mtop
 * Mtop包裹
 */
class MtopService<T> private constructor(
    private val apiName: String,
    private val apiVersion: String,
    private val params: Map<String, String>,
    private val successCallback: ServiceSuccess<T>, private val failCallback: ServiceFail,
    private val responseClazz: Class<T>,
    private val isPostMethod: Boolean = false
) {

    fun send() {
        val api = MtopApi()
        api.API_NAME = apiName
        api.VERSION = apiVersion
        // Caller parameters are copied in first, so the isGray assignment after them overrides any
        // isGray key the caller passed.
        api.putAll(params)
        api["isGray"] = AliSettings.TAO_SDK_DEBUG
        val request: NetRequest = NetRequest(api, responseClazz)
        request.setMethodPost(isPostMethod)
        val netService =
            ServiceManager.get<NetService>(NetService::class.java)
        netService.asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                // A successful API with null data still goes to failCallback, which gets the whole
                // NetResult to inspect.
                if (netResult.isApiSuccess && netResult.data != null) {
                    val service = this@MtopService
                    postIfNeed {
                        service.successCallback.success(netResult.data as T)
                    }
                } else {
                    val service = this@MtopService
                    postIfNeed {
                        service.failCallback.fail(netResult)
                    }
                }
            }

            // Progress callbacks are ignored; only the final result is delivered.
            override fun onProgress(key: String, current: Int, total: Int) {
            }
        })
    }
    class Builder<T> {
        private var _apiName: String? = null
        /**
         * Used as the version unless apiVersion() is called.
         */
        private var _apiVersion: String = "1.0"
        /**
         * Assigned in the init block; Kotlin runs property initializers and init blocks in
         * declaration order, so the map exists before any setter runs.
         */
        private var _params: MutableMap<String, String>
        private var _successCallback: ServiceSuccess<T>? = null
        private var _failCallback: ServiceFail? = null
        private var _responseClazz: Class<T>? = null
        private var _isPostMethod = false

        fun apiName(apiName: String)  : Builder<T> {
            this._apiName = apiName
            return this
        }

        fun apiVersion(apiVersion: String) : Builder<T> {
            this._apiVersion = apiVersion
            return this
        }

        /**
         * Merges rather than replaces, so repeated calls accumulate. For a repeated key the later
         * value wins: {"a":"1"} then {"a":"2"} leaves a=2.
         */
        fun params(params: Map<String, String>) : Builder<T> {
            this._params.putAll(params)
            return this
        }

        fun onSuccess(successCallback: ServiceSuccess<T>) : Builder<T> {
            this._successCallback = successCallback
            return this
        }

        fun onFail(failCallback: ServiceFail) : Builder<T> {
            this._failCallback = failCallback
            return this
        }

        fun responseClass(clazz: Class<T>) : Builder<T> {
            this._responseClazz = clazz
            return this
        }

        fun isPostMethod(value: Boolean): Builder<T> {
            this._isPostMethod = value
            return this
        }

        /**
         * The !! checks throw NullPointerException when apiName, either callback or the response
         * class was never set. The builder's map is handed over itself, not copied, so calling
         * params() after build() also changes what that service sends.
         */
        fun build(): MtopService<T> {
            return MtopService(
                _apiName!!,
                _apiVersion,
                _params,
                _successCallback!!,
                _failCallback!!,
                _responseClazz!!,
                _isPostMethod
            )
        }

        init {
            _params = HashMap()
        }
    }

}
