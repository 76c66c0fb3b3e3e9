/*
 * Builds gateway requests and sends them through the NetService obtained from ServiceLocator,
 * passing the results to success and failure callbacks supplied by the caller. DataBinding
 * requests are built from a JSON description: the API name, version, method and ecode flag are
 * copied over, "${key}" placeholders inside its "param" object are filled from a parameter map,
 * and then the param entries are either flattened into the request or kept as one JSON string.
 * Page protocol loads go to a v1 endpoint, whose reply is converted by ProtocolFromV1, or to a v2
 * endpoint, either as a single reply or as a stream. The class has no fields; each request and
 * listener exists only for the duration of one call.
 */
package com.alibaba.wireless.cyber.v2.request

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.PageProtocolResponse
import com.alibaba.wireless.cyber.request.PageProtocolRequest
import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.v1.ProtocolFromV1
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.util.AppDebugFlags
import service.ServiceLocator

open class CyberGatewayRepository {
    /**
     * Same as getDataBindingRequest, except that it never copies the caller's params into the
     * request and always flattens the param entries. It returns null when apiType is "local".
     */
    private fun getDataBindingRequestV1(
            dataBinding: JSONObject,
            params: HashMap<String, String>
    ): DataBindingRequest? {
        val request = DataBindingRequest()
        if ("local" == dataBinding["apiType"]) {
            return null
        }
        // Serialising and parsing again yields a separate copy, so keyPathReplace and the
        // bizTrack_ overwrite below change that copy and leave the caller's dataBinding untouched.
        val parsed = JSON.parseObject(dataBinding.toJSONString())
        request.setAPI_NAME(parsed.getString("apiName"))
        request.setVERSION(parsed.getString("apiVersion"))
        request.isGray = AppDebugFlags.isDebugMode()
        request.setMethodType(parsed.getString("methodType"))
        // Ecode is on by default. Only the string "false" turns it off; a JSON boolean false is a
        // Boolean, not equal to "false", so it leaves ecode on.
        request.setNEED_ECODE(true)

        if(parsed.containsKey("needEcode")){
            if("false" == parsed["needEcode"]){
                request.setNEED_ECODE(false)
            }
        }
        val p = parsed.getJSONObject("param")
        if (null != p) {
            keyPathReplace(p, params)
            // Inside the nested "param" object, keys starting with bizTrack_ take the caller's
            // value whenever params has the same key, whether or not the value was a placeholder.
            p.getJSONObject("param")?.run {
                keys.forEach { key ->
                    if (key.startsWith("bizTrack_") && params.containsKey(key)) {
                        this[key] = params[key]
                    }
                }
            }
            // Every non-null top-level entry is stored as its string form, so {"page":1} sets
            // request["page"] = "1" and a nested object becomes its JSON text.
            p.keys.forEach { key ->
                p[key]?.run {
                    request[key] = p[key].toString()
                }
            }
        }


        return request
    }

    // String values of the form "${key}" are replaced by map[key], recursively
    private fun keyPathReplace(jsonObject: JSONObject, map: HashMap<String, String>) {
        // With an empty map nothing is replaced, so placeholders keep their literal "${...}" text.
        if (jsonObject.isEmpty() || map.isEmpty()) {
            return
        }
        jsonObject.keys.forEach {
            when (val v = jsonObject[it]) {
                is String -> {
                    // Drops the first two characters and the last one, so "${userId}" becomes the
                    // key "userId". A key absent from map stores null in place of the string.
                    if (v.startsWith("\$") && v.length > 2) {
                        jsonObject[it] = map[v.substring(2 until v.length - 1)]
                    }
                }
                is JSONObject -> {
                    keyPathReplace(v, map)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Generates a Java overload without isInnerParams, which defaults to false.
     */
    @JvmOverloads
    fun getDataBindingRequest(
            dataBinding: JSONObject,
            params: HashMap<String, String>,
            isInnerParams: Boolean = false

    ): DataBindingRequest? {
        val request = DataBindingRequest()
        if ("local" == dataBinding["apiType"]) {
            return null
        }
        val parsed = JSON.parseObject(dataBinding.toJSONString())
        request.setAPI_NAME(parsed.getString("apiName"))
        request.setVERSION(parsed.getString("apiVersion"))
        request.isGray = AppDebugFlags.isDebugMode()
        request.setMethodType(parsed.getString("methodType"))
        request.setNEED_ECODE(true)

        if(parsed.containsKey("needEcode")){
            if("false" == parsed["needEcode"]){
                request.setNEED_ECODE(false)
            }
        }

        // When justNeedInnerParam is "true" in any letter case, the caller's params are not sent.
        // Otherwise they are copied first, so any param entry with the same key added below
        // overrides them.
        if ("true".equals(params["justNeedInnerParam"], ignoreCase = true)) {

        } else {
            request.putAll(params)
        }

        val p = parsed.getJSONObject("param")
        if (null != p) {
            keyPathReplace(p, params)
            p.getJSONObject("param")?.run {
                keys.forEach { key ->
                    if (key.startsWith("bizTrack_") && params.containsKey(key)) {
                        this[key] = params[key]
                    }
                }
            }

            // In inner mode a non-empty param object travels as a single JSON string in
            // request.param. An empty one goes to the flattening branch, which adds no entries.
            if (isInnerParams && !p.isEmpty()) {
                request.param = p.toJSONString()
            } else {
                p.keys.forEach { key ->
                    p[key]?.run {
                        request[key] = p[key].toString()
                    }
                }

            }
        }


        return request
    }

    open fun load(
            cyberContext: CyberContext,
            scene: String?,
            params: JSONObject?,
            defaultSceneName: String?,
            render: Boolean = true,
            onSucceed: (Protocol) -> Unit,
            onFailed: () -> Unit
    ) {
        // A null params object stays null; otherwise it is serialised and forwarded to the String
        // overload.
        load(cyberContext, scene, params?.toJSONString(), defaultSceneName, render, onSucceed, onFailed)
    }

    /**
     * 请求DataBinding请求数据
     */
    open fun loadDataBindingRequest(
            dataBinding: JSONObject,
            params: HashMap<String, String>,
            onSucceed: (JSONObject) -> Unit,
            onFailed: () -> Unit
    ) {
        val request = getDataBindingRequest(dataBinding, params)
        val gatewayRequest: NetRequest = NetRequest(request, DataBindingResponse::class.java)
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(gatewayRequest, object : NetDataListener {
            // The callbacks sit in nullable fields that are cleared on the first delivery, so any
            // later onDataArrive invokes nothing and the listener no longer holds the caller's
            // lambdas.
            private var onSucceedRef: ((JSONObject) -> Unit)? = onSucceed
            private var onFailedRef: (() -> Unit)? = onFailed
            override fun onDataArrive(result: NetResult?) {
                val onSucceed = onSucceedRef
                val onFailed = onFailedRef
                onSucceedRef = null
                onFailedRef = null
                if (result?.isSuccess == true) {
                    // Unchecked cast: a successful result is expected to carry a
                    // DataBindingResponse.
                    val response = result.data as DataBindingResponse
                    onSucceed?.invoke(response.getData())
                } else {
                    onFailed?.invoke()
                }
            }

            override fun onProgress(s: String?, i: Int, i1: Int) {}
        })
    }

    /**
     * 请求DataBinding请求数据
     */
    open fun loadListDataBindingRequest(
            dataBinding: JSONObject,
            params: HashMap<String, String>,
            onSucceed: (ListDataBindingResponseData) -> Unit,
            onFailed: () -> Unit
    ) {
        val request = getDataBindingRequest(dataBinding, params)
        val gatewayRequest: NetRequest = NetRequest(request, ListDataBindingResponse::class.java)
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(gatewayRequest, object : NetDataListener {
            private var onSucceedRef: ((ListDataBindingResponseData) -> Unit)? = onSucceed
            private var onFailedRef: (() -> Unit)? = onFailed
            override fun onDataArrive(result: NetResult?) {
                val onSucceed = onSucceedRef
                val onFailed = onFailedRef
                onSucceedRef = null
                onFailedRef = null
                // A safe cast is used here; success also requires a non-null items list, and
                // anything else goes to onFailed.
                val response = result?.data as? ListDataBindingResponse
                if (result?.isSuccess == true && response?.data?.items != null) {
                    onSucceed?.invoke(response.getData()!!)
                } else {
                    onFailed?.invoke()
                }
            }

            override fun onProgress(s: String?, i: Int, i1: Int) {}
        })
    }

    /**
     * 请求DataBinding请求数据
     */
    open fun loadListDataBindingRequestV1(
            dataBinding: JSONObject,
            params: HashMap<String, String>,
            onSucceed: (JSONObject) -> Unit,
            onFailed: () -> Unit
    ) {
        val request = getDataBindingRequestV1(dataBinding, params)
        // The response is read as a raw JSONObject, and only its "data" object is passed on.
        val gatewayRequest: NetRequest = NetRequest(request, JSONObject::class.java)
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(gatewayRequest, object : NetDataListener {
            // This listener keeps the callbacks directly and does not clear them, unlike the two
            // listeners above.
            override fun onDataArrive(result: NetResult?) {
                val response = result?.data as? JSONObject
                if (result?.isSuccess == true && response?.getJSONObject("data") != null) {
                    onSucceed.invoke(response.getJSONObject("data"))
                } else {
                    onFailed.invoke()
                }
            }

            override fun onProgress(s: String?, i: Int, i1: Int) {}
        })
    }


    /**
     * 请求DataBinding请求数据
     */
    open fun loadListDataBindingStreamRequest(
            componentId: String,
            dataBinding: JSONObject,
            params: HashMap<String, String>,
            onDataArrive: (ListDataBindingResponseData) -> Unit,
            onFailed: () -> Unit,
            onStreamFinish: () -> Unit = {}
    ): NetStreamRequestHandle? {
        // Inner mode sends param as one JSON string. When the builder returns null ("local"
        // apiType), failure is reported at once and no connection is opened.
        val request = getDataBindingRequest(dataBinding, params, true)?: run {
            onFailed.invoke()
            return null
        }
        val gatewayRequest: NetRequest = NetRequest(request, CyberStreamResponse::class.java)
        val service = (ServiceLocator.get(NetService::class.java) as NetService)

        // The three lambdas handle each arriving chunk, a failure and the end of the stream. A
        // chunk produces a callback only when the component with componentId carries an "items"
        // array; other chunks are skipped silently.
        val streamListener = ClearableStreamListener({ result ->
            val response = result?.data as? CyberStreamResponse
            val componentData = response?.data?.getComponent(componentId)?.data
            componentData?.getJSONArray("items")?.let { items ->
                val responseData = ListDataBindingResponseData().also {
                    it.items = items
                    // getBooleanValue yields false when hasMore is absent, so a chunk without it
                    // is treated as the last page.
                    it.hasMore = componentData.getBooleanValue("hasMore")
                    it.params = componentData.getJSONObject("params")
                }
                onDataArrive(responseData)
            }
        }, {
            onFailed.invoke()
        }, {
            CyberLog.d("loadListDataBindingStreamRequest onFinish")
            onStreamFinish()
        })

        val handle = service.asyncStreamConnect(gatewayRequest, streamListener)
        // The stream handle is returned together with its listener, so the caller can clear both
        // through one object.
        return ClearableStreamHandle(handle, streamListener)

    }

    /**
     * 请求cyber v2接口
     */
    open fun loadStream(
            cyberContext: CyberContext,
            params: HashMap<String, String>,
            onStructSucceed: (Protocol) -> Unit,
            onDataSucceed: (Protocol) -> Unit,
            onFailed: () -> Unit,
            onStreamFinish: () -> Unit = {}
    ): NetStreamRequestHandle? {
        val request = CyberStreamRequest()
        // The whole params map goes into param as JSON, and scene is also read from
        // params["scene"], which is null when absent.
        request.param = JSON.toJSONString(params)
        request.isGray = AppDebugFlags.isDebugMode()
        request.scene = params["scene"]
        val gatewayRequest: NetRequest = NetRequest(request, CyberStreamResponse::class.java)
        val service = (ServiceLocator.get(NetService::class.java) as NetService)

        val streamListener = ClearableStreamListener({ result ->

            (result?.data as? CyberStreamResponse)?.data?.let {  protocol ->
                if (protocol.structure?.isNotEmpty() == true) {
                    onStructSucceed(protocol)
                } else if (protocol.component?.isNotEmpty() == true) {
                    onDataSucceed(protocol)
                }
            }
        }, {
            onFailed.invoke()
        }, {
            CyberLog.d("loadStream onFinish")
            onStreamFinish()
        })

        val handle =  service.asyncStreamConnect(gatewayRequest, streamListener)
        return ClearableStreamHandle(handle, streamListener)
    }

    /**
     * 请求cyber v1接口
     */
    open fun loadV1(
            cyberContext: CyberContext,
            params: HashMap<String, String>,
            onSucceed: (Protocol) -> Unit,
            onFailed: () -> Unit
    ) {
        val request = PageProtocolRequest()
        // sceneName takes precedence over sceneCode; with neither key present, sceneName is left
        // unset. Both keys still travel inside the serialised param.
        if (params.containsKey("sceneName")) {
            request.sceneName = params["sceneName"]
        } else if (params.containsKey("sceneCode")) {
            request.sceneName = params["sceneCode"]
        }
        request.param = JSON.toJSONString(params)
        request.isGray = AppDebugFlags.isDebugMode()

        val gatewayRequest: NetRequest = NetRequest(request, PageProtocolResponse::class.java)
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(gatewayRequest, object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                if (result?.isSuccess == true) {

                    val response = result.data as PageProtocolResponse

                    val response1 = response.data
                    // Converts the v1 page protocol into the Protocol model shared with the v2
                    // paths, so callers get the same type from both loads.
                    val response2 = ProtocolFromV1(response1)
                    onSucceed(response2)
                } else {
                    onFailed()
                }
            }

            override fun onProgress(s: String?, i: Int, i1: Int) {}
        })
    }

    /**
     * 请求cyber v2接口
     */
    open fun load(
            cyberContext: CyberContext,
            scene: String?,
            params: String?,
            defaultSceneName: String?,
            render: Boolean = true,
            onSucceed: (Protocol) -> Unit,
            onFailed: () -> Unit
    ) {
        val request = CyberGatewayRequest()
        request.scene = scene
        request.params = params
        request.defaultSceneName = defaultSceneName
        // The render flag is sent as the string "true" or "false".
        request.renderData = render.toString()
        val gatewayRequest: NetRequest = NetRequest(request, CyberGatewayResponse::class.java)
        (ServiceLocator.get(NetService::class.java) as NetService).asynConnect(gatewayRequest, object : NetDataListener {
            override fun onDataArrive(result: NetResult?) {
                if (result?.isSuccess == true) {
                    val response = result.data as CyberGatewayResponse
                    // The protocol is the inner data field of the response's data wrapper.
                    val protocol = response.getData().data
                    onSucceed.invoke(protocol)
                } else {
                    onFailed.invoke()
                }
            }

            override fun onProgress(s: String?, i: Int, i1: Int) {}
        })
    }
}
