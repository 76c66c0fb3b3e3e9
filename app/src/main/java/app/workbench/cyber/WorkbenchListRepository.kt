/*
 * Builds list requests from a DataBinding config and sends them with one automatic retry.
 * loadListDataBindingRequestV1 copies the config, fills a DataBindingRequest from it and the
 * caller's params, and hands the resulting NetRequest to requestWithRetry. requestWithRetry sends
 * it asynchronously through the located NetService with a RetryListener. That listener passes the
 * response's "data" object to onSucceed, or re-sends after 200 ms until retries run out and then
 * calls onFailed.
 */
package app.workbench.cyber

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.v2.request.CyberGatewayRepository
import com.alibaba.wireless.cyber.v2.request.DataBindingRequest
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.AppDebugFlags
import logging.AppLog
import service.ServiceLocator
import java.util.HashMap

class WorkbenchListRepository : CyberGatewayRepository() {

    /**
     * Holds one attempt's remaining retry budget; each resend gets a fresh listener with the count
     * lowered by one.
     */
    private class RetryListener(
        private val retryCount: Int,
        private val request: NetRequest,
        private val repository: WorkbenchListRepository,
        private val onFailed: () -> Unit,
        private val onSucceed: (JSONObject) -> Unit,
    ) : NetDataListener {
        override fun onProgress(msg: String?, total: Int, current: Int) {}

        override fun onDataArrive(netResult: NetResult?) {
            // Success needs a successful result whose data is a JSONObject carrying a "data"
            // object; a null result or a missing object counts as failure.
            val resultObj = netResult?.data as? JSONObject
            val data = resultObj?.getJSONObject("data")
            if (netResult != null && netResult.isSuccess && data != null) {
                onSucceed.invoke(data)
            } else if (retryCount > 0) {
                // The resend is posted to the main looper after a 200 ms pause and reuses the same
                // NetRequest.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    retryRequest(retryCount - 1, request, repository, onFailed, onSucceed)
                }, 200)
            } else {
                onFailed.invoke()
            }
        }

        companion object {
            fun retryRequest(
                retryCount: Int,
                request: NetRequest,
                repository: WorkbenchListRepository,
                onFailed: () -> Unit,
                onSucceed: (JSONObject) -> Unit,
            ) {
                repository.requestWithRetry(request, onSucceed, onFailed, retryCount)
            }
        }
    }

    fun requestWithRetry(
        request: NetRequest,
        onSucceed: (JSONObject) -> Unit,
        onFailed: () -> Unit,
        retryCount: Int,
    ) {
        val netService: NetService = ServiceLocator.get(NetService::class.java)
        netService.asynConnect(request, RetryListener(retryCount, request, this, onFailed, onSucceed))
    }

    /**
     * 使用 DataBinding 配置发起列表请求。
     * DataBinding JSON 结构：{"apiName":"mtop.xxx", "apiVersion":"1.0", "param":{...}, "apiType":""}
     * 转换为 DataBindingRequest 后发送网络请求。
     */
    override fun loadListDataBindingRequestV1(
        dataBinding: JSONObject,
        params: HashMap<String, String>,
        onSucceed: (JSONObject) -> Unit,
        onFailed: () -> Unit,
    ) {
        // When apiType is "local" no request is built, so the call ends in the log-and-onFailed
        // branch below.
        val apiType = dataBinding.getString("apiType")
        var taobaoRequest: DataBindingRequest? = null

        if (apiType != "local") {
            // Round-tripping through JSON text yields a separate object, so the placeholder and
            // bizTrack edits below leave the caller's dataBinding untouched.
            val dataBindingCopy = JSON.parseObject(dataBinding.toJSONString())
            if (dataBindingCopy != null) {
                taobaoRequest = DataBindingRequest().apply {
                    setAPI_NAME(dataBindingCopy.getString("apiName"))
                    setVERSION(dataBindingCopy.getString("apiVersion"))
                    isGray = AppDebugFlags.taobaoDebug
                    setMethodType(dataBindingCopy.getString("methodType"))
                    // Encoding stays on unless needEcode is exactly "false"; a missing value keeps
                    // it on.
                    setNEED_ECODE(dataBindingCopy.getString("needEcode") != "false")

                    // Caller params go in first unless justNeedInnerParam is "true" in any case;
                    // the later param, reserved-key and params puts override same-named entries.
                    if (!"true".equals(params["justNeedInnerParam"], ignoreCase = true)) {
                        putAll(params)
                    }

                    val paramObj = dataBindingCopy.getJSONObject("param")
                    if (paramObj != null) {
                        resolveParamPlaceholders(paramObj, params)

                        // 处理 bizTrack 参数
                        val innerParam = paramObj.getJSONObject("param")
                        // Only bizTrack_ keys already present in the inner object are overwritten
                        // with the caller's value; no new keys are added.
                        if (innerParam != null) {
                            val keys = innerParam.keys
                            for (key in keys) {
                                if (key.startsWith("bizTrack_") && params.containsKey(key)) {
                                    innerParam[key] = params[key]
                                }
                            }
                        }

                        // Each top-level entry is sent as a string, so a nested object such as the
                        // inner param becomes its JSON text; entries set to null by placeholder
                        // resolution are skipped.
                        for ((key, value) in paramObj.entries) {
                            if (value != null) {
                                put(key, value.toString())
                            }
                        }
                    }

                    // 注入 extParams, pageNum, pageSize
                    for (key in RESERVED_PARAMS) {
                        params[key]?.let { put(key, it) }
                    }

                    // 将筛选条件等额外参数合并到 params 字段
                    val paramsField = get("params") as? String
                    // The params string is parsed, given filters, lastOfferId and lastTime from
                    // the caller, and written back as JSON text; an empty object is used if
                    // parsing yields null.
                    if (paramsField != null) {
                        val inner = JSON.parseObject(paramsField) ?: JSONObject()
                        for (extraKey in listOf("filters", "lastOfferId", "lastTime")) {
                            params[extraKey]?.let { value -> inner[extraKey] = value }
                        }
                        put("params", inner.toJSONString())
                    }
                }
            }
        }

        // A missing request or an empty API name is logged and reported through onFailed without a
        // network call.
        if (taobaoRequest != null && !taobaoRequest.getAPI_NAME().isNullOrEmpty()) {
            val netRequest = NetRequest(taobaoRequest, JSONObject::class.java)
            if ("post".equals(taobaoRequest.getMethodType(), ignoreCase = true)) {
                netRequest.setMethodPost(true)
            }
            // retryCount 1 allows two attempts: the first failure posts a resend with count 0, and
            // a second failure calls onFailed.
            requestWithRetry(netRequest, onSucceed, onFailed, retryCount = 1)
        } else {
            AppLog.errorText("WorkbenchV3ListRepo", "list request invalid api=${taobaoRequest?.getAPI_NAME()}")
            onFailed.invoke()
        }
    }

    /**
     * 递归将 target 中以 $ 开头的占位符字符串替换为 params 中对应的值
     */
    fun resolveParamPlaceholders(target: JSONObject, params: HashMap<String, String>) {
        // Iterates over a snapshot of the keys while values are reassigned; arrays are left
        // untouched and only nested objects recurse.
        for (key in target.keys.toList()) {
            val value = target[key]
            if (value is String) {
                if (value.startsWith("\$") && value.length > 3) {
                    // Strips the first two characters and the last one, so "${pageNum}" looks up
                    // "pageNum"; a key absent from params sets the entry to null.
                    val placeholderKey = value.substring(2, value.length - 1)
                    target[key] = params[placeholderKey]
                }
            } else if (value is JSONObject) {
                resolveParamPlaceholders(value, params)
            }
        }
    }

    companion object {
        // 从 params 透传到请求中的参数
        @Deprecated("业务参数透传白名单")
        val RESERVED_PARAMS = listOf("extParams", "pageNum", "pageSize")
    }
}
