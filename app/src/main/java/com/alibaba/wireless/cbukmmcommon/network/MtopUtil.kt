/*
 * Sends MTOP requests and turns their responses into BaseResponse and BaseData for caller
 * callbacks. request flattens the parameters to strings and builds an MtopBusiness on the "INNER"
 * Mtop instance. It then registers a listener and starts the request. Both error callbacks, and a
 * success with no response, go to onErrorCallback. A success with a response goes through
 * parseToBaseResponse to onSuccessCallback.
 */
package com.alibaba.wireless.cbukmmcommon.network

import app.json.convert.toJsonObject
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness

import java.nio.charset.Charset

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

public object MtopUtil {

    /**
     * Both callbacks are optional, and when one is null that outcome is silently dropped.
     */
    fun request(
        apiName: String,
        version: String = "1.1",
        method: String = "POST",
        needEcode: Boolean = false,
        useWua: Boolean = false,
        params: Map<String, Any> = mapOf(),
        onSuccessCallback: ((BaseResponse?, BaseData?) -> Unit)? = null,
        onErrorCallback: ((BaseResponse?, BaseData?) -> Unit)? = null
    ) {


        val mtopRequest = MtopRequest()
        mtopRequest.apiName = apiName
        mtopRequest.version = version
        mtopRequest.data =
            com.alibaba.wireless.net.support.MtopParamUtil.mapToJsonString(params.map {
                var value: String = ""
                // A nested map is sent as JSON text and any other value as its toString. For
                // example, mapOf("id" to 3, "q" to mapOf("a" to 1)) becomes id "3" and q
                // "{"a":1}".
                if (it.value is Map<*, *>) {
                    value = (it.value as Map<*, *>).toJsonObject().toString()
                } else {
                    value = it.value.toString()
                }
                it.key to value
            }.toMap())
        mtopRequest.setNeedEcode(needEcode)
        val iRemoteBusiness: MtopBusiness =
            MtopBusiness.build(Mtop.instance("INNER",AppUtil.getApplication()), mtopRequest)
        // valueOf needs the exact constant name, such as "POST". Any other string throws
        // IllegalArgumentException before the request starts.
        val mtopMethodEnum = MethodEnum.valueOf(method)
        iRemoteBusiness.reqMethod(mtopMethodEnum)
        if (useWua) {
            iRemoteBusiness.useWua()
        }
        iRemoteBusiness.registerListener(object : IRemoteBaseListener {
            override fun onError(p0: Int, p1: MtopResponse?, p2: Any?) {
                // If the response is null, the callback still receives a non-null but empty
                // BaseResponse whose data is null.
                var baseResponse: BaseResponse = parseToBaseResponse(p1)
                onErrorCallback?.invoke(baseResponse, baseResponse.data)
            }

            override fun onSystemError(p0: Int, p1: MtopResponse?, p2: Any?) {
                var baseResponse: BaseResponse = parseToBaseResponse(p1)
                onErrorCallback?.invoke(baseResponse, baseResponse.data)
            }

            override fun onSuccess(p0: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, p3: Any?) {
                var baseResponse: BaseResponse?
                if (mtopResponse != null) {
                    baseResponse = parseToBaseResponse(mtopResponse)
                    onSuccessCallback?.invoke(baseResponse, baseResponse.data)
                } else {
                    // A success call without a response is reported as an error with both
                    // arguments null.
                    onErrorCallback?.invoke(null, null)
                }
            }
        }).startRequest()
    }

    /**
     * Never returns null; a null response yields a default BaseResponse.
     */
    fun parseToBaseResponse(mtopResponse: MtopResponse?): BaseResponse {
        var baseResponse = BaseResponse()
        if (mtopResponse == null) {
            return baseResponse;
        }
        baseResponse.code = mtopResponse.getResponseCode()
        baseResponse.msg = mtopResponse.getRetMsg()
        // The body is decoded as UTF-8. A missing body or one that is not a JSON object leaves
        // data null.
        var content = mtopResponse.bytedata?.toString(Charset.forName("UTF-8")) ?: ""
        // 取出响应中的data字段
        baseResponse.data = BaseData().apply {
            // For example, the body {"ret":["OK"],"data":{"x":1}} gives data {"x":1}, and a JSON
            // object with no data key gives null.
            data = runCatching { Json.parseToJsonElement(content).jsonObject["data"] }.getOrNull()
        }
        return baseResponse;
    }

}
