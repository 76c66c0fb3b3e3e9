/*
 * Calls a backend function through one fixed mtop gateway API. The target is named by fcGroup,
 * fcName and serviceName, and the arguments travel as one JSON string. Callers configure an
 * instance with Builder, call build(), then call send(). send() fires an asynchronous request
 * through NetService, and each result that arrives is routed to one of the two callbacks, inside
 * postIfNeed. Every field is optional, so nothing is checked before sending, and a missing
 * callback means that outcome is dropped.
 */
package com.alibaba.wireless.flipper.utils

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AliSettings

/**
 * 后端Service
 */
class FCService<T> private constructor (
    private val fcGroup: String?,
    private val fcName: String?,
    private val serviceName: String?,
    private val params: JSONObject?,
    private val successCallback: ServiceSuccess<T>?,
    private val failCallback: ServiceFail?,
    private val responseClazz: Class<T>?,
    private val isPostMethod: Boolean = false
) {

    fun send() {
        val api = MtopApi()
        api.API_NAME = GATEWAY_API
        api.VERSION = GATEWAY_API_VERSION
        api["fcGroup"] = fcGroup
        api["fcName"] = fcName
        api["serviceName"] = serviceName
        // params is serialized into a single string field, so the gateway always receives text; a
        // null params sends "{}".
        api["params"] = params?.toJSONString() ?: "{}"
        // isGray is read from AliSettings.TAO_SDK_DEBUG on every send(), not fixed when the
        // service is built.
        api["isGray"] = AliSettings.TAO_SDK_DEBUG
        // The success branch casts netResult.data to T, so the class handed to NetRequest here has
        // to match the builder's T.
        val request = NetRequest(api, responseClazz)
        request.setMethodPost(isPostMethod)
        ServiceManager.get<NetService>(NetService::class.java).asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                // Success needs both the API success flag and non-null data; a successful API with
                // null data is reported through failCallback, which receives the whole NetResult.
                if (netResult.isApiSuccess && netResult.data != null) {
                    val service = this@FCService
                    postIfNeed {
                        service.successCallback?.success(netResult.data as T)
                    }
                } else {
                    val service = this@FCService
                    postIfNeed {
                        service.failCallback?.fail(netResult)
                    }
                }
            }

            // Progress updates are ignored; callers only hear about the final result.
            override fun onProgress(key: String, current: Int, total: Int) {
            }
        })
    }

    /**
     * Each setter stores one value and returns the same builder for chaining; anything never set
     * stays null, and POST stays false.
     */
    class Builder<T> {
        private var _fcGroup: String? = null
        private var _fcName: String? = null
        private var _serviceName: String? = null
        private var _params: JSONObject? = null
        private var _successCallback: ServiceSuccess<T>? = null
        private var _failCallback: ServiceFail? = null
        private var _responseClazz: Class<T>? = null
        private var _isPostMethod: Boolean = false

        fun fcGroup(fcGroup: String?) : Builder<T> {
            this._fcGroup = fcGroup
            return this
        }

        fun fcName(fcName: String?) : Builder<T> {
            this._fcName = fcName
            return this
        }

        fun serviceName(serviceName: String?) : Builder<T> {
            this._serviceName = serviceName
            return this
        }

        fun params(params: JSONObject?) : Builder<T> {
            this._params = params
            return this
        }

        fun response(responseClazz: Class<T>?) : Builder<T> {
            this._responseClazz = responseClazz
            return this
        }

        fun onSuccess(successCallback: ServiceSuccess<T>?) : Builder<T> {
            this._successCallback = successCallback
            return this
        }

        fun onFail(failCallback: ServiceFail?) : Builder<T> {
            this._failCallback = failCallback
            return this
        }

        fun isPostMethod(value: Boolean): Builder<T> {
            this._isPostMethod = value
            return this
        }

        /**
         * Every field is passed through as is, so a builder missing fcName or both callbacks still
         * yields a service that sends.
         */
        fun build(): FCService<T> {
            return FCService(
                _fcGroup,
                _fcName,
                _serviceName,
                _params,
                _successCallback,
                _failCallback,
                _responseClazz,
                _isPostMethod
            )
        }
    }

    companion object {
        const val GATEWAY_API = "mtop.mbox.fc.common.gateway"
        const val GATEWAY_API_VERSION = "2.0"
    }

}
