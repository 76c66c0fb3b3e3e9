/*
 * Logs WebView lifecycle, JS bridge and resource-loading events. For each event it builds a
 * key/value map and hands it to KLogger.logSimple under the WebLog module tag. Most nullable
 * arguments are passed through toString(), so a missing value shows up as the text "null" instead
 * of being dropped. Only didCompletedSourceRequest and resumeRequest leave absent fields out.
 * Bridge events are filtered by name before anything is written. The object keeps no state besides
 * its module name, so its methods do not depend on any call order.
 */
package com.alibaba.wireless.cbukmmcommon.log.commonBizLog

import app.klog.KLogger

object WebLogStable {
    
    /**
     * Passed as the first argument of every KLogger.logSimple call in this object.
     */
    private const val moduleName = "WebLog"
    
    /**
     * Overload for callers that have no bridge or webview id. Both ids end up logged as "null".
     */
    fun callBridge(bridgeName: String?, url: String?, params: Map<Any, Any>?) {
        callBridge(bridgeName, url, params, null, null)
    }

    /**
     * Each accepted call writes two entries with the same fields, except that params appears only
     * in the second entry, which is logged at the higher level argument.
     */
    fun callBridge(
        bridgeName: String?,
        url: String?,
        params: Map<Any, Any>?,
        bridgeId: String?,
        webviewId: String?
    ) {
        // Skips bridges whose names start with "WVTBUserTrack." or "AliUT.", and the exact name
        // "WVNetwork.getNetworkType". A null name logs nothing. For example, "AliUT.send" is
        // dropped but "WVNetwork.getNetworkTypeX" is still logged.
        if (bridgeName != null &&
            !bridgeName.startsWith("WVTBUserTrack.") &&
            bridgeName != "WVNetwork.getNetworkType" &&
            !bridgeName.startsWith("AliUT.")) {
            //低级别日志
            KLogger.logSimple(
                moduleName, 2, 2,
                mapOf(
                    "info" to "bridge调用",
                    "bridgeName" to bridgeName,
                    "url" to url.toString(),
                    "bridgeId" to bridgeId.toString(),
                    "webviewId" to webviewId.toString()
                )
            )
            //高级别日志
            KLogger.logSimple(
                moduleName, 5, 2,
                mapOf(
                    "info" to "bridge调用",
                    "bridgeName" to bridgeName,
                    "url" to url.toString(),
                    "params" to params,
                    "bridgeId" to bridgeId.toString(),
                    "webviewId" to webviewId.toString()
                )
            )
        }
    }

    /**
     * Overload that logs the callback without bridge or webview ids, which become "null".
     */
    fun bridgeCallback(
        bridgeName: String?,
        url: String?,
        success: Boolean,
        params: Map<Any, Any>?,
        result: Map<Any, Any>?
    ) {
        bridgeCallback(bridgeName, url, success, params, result, null, null)
    }

    fun bridgeCallback(
        bridgeName: String?,
        url: String?,
        success: Boolean,
        params: Map<Any, Any>?,
        result: Map<Any, Any>?,
        bridgeId: String?,
        webviewId: String?
    ) {
        // Uses the same name filter as callBridge, so a bridge is either logged on both call and
        // callback or on neither, as long as both filters stay the same.
        if (bridgeName != null &&
            !bridgeName.startsWith("WVTBUserTrack.") &&
            bridgeName != "WVNetwork.getNetworkType" &&
            !bridgeName.startsWith("AliUT.")) {
            val logData: Map<String, Any?>
            // Both branches log params, but only the failure entry adds the result map, as a
            // string. Success entries drop result completely.
            if(success){
                logData = mapOf(
                    "info" to "bridge执行成功回调",
                    "bridgeName" to bridgeName,
                    "url" to url.toString(),
                    "params" to params,
                    "success" to success.toString(),
                    "bridgeId" to bridgeId.toString(),
                    "webviewId" to webviewId.toString()
                )
            }else{
                logData = mapOf(
                    "info" to "bridge执行失败回调",
                    "bridgeName" to bridgeName,
                    "url" to url.toString(),
                    "params" to params,
                    "success" to success.toString(),
                    "result" to result.toString(),
                    "bridgeId" to bridgeId.toString(),
                    "webviewId" to webviewId.toString()
                )
            }
            // Unlike callBridge, a callback produces a single entry.
            KLogger.logSimple(
                moduleName, 5, 2,
                logData
            )
        }
    }

    /**
     * A null isPHA is logged as "null", which readers can tell apart from "false".
     */
    fun initWebView(url: String?, isPHA: Boolean?, webviewId: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "初始化webview",
                "url" to url.toString(),
                "isPHA" to isPHA.toString(),
                "webviewId" to webviewId.toString()
            )
        )
    }

    fun useLocalTemplate(url: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "使用本地模板加载webview",
                "url" to url.toString()
            )
        )
    }

    fun usePHAPreloadWebview(url: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "使用预加载webview",
                "url" to url.toString()
            )
        )
    }

    /**
     * fetchSuccess only chooses the info text. The tips argument is stored under the key desc.
     */
    fun didFetchLocalResource(url: String?, fetchSuccess: Boolean, tips: String?, webviewId: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to if(fetchSuccess) "获取本地资源成功" else "不存在对应本地资源",
                "url" to url.toString(),
                "desc" to tips.toString(),
                "webviewId" to webviewId.toString()
            )
        )
    }

    /**
     * isPreload is logged here so that a later webviewLoadFinished or webviewLoadFailed entry can
     * be matched to a preloaded view.
     */
    fun webviewStartLoad(url: String?, isPHA: Boolean?, webviewId: String?, isPreload: Boolean?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "webview开始加载",
                "url" to url.toString(),
                "isPHA" to isPHA.toString(),
                "webviewId" to webviewId.toString(),
                "isPreload" to isPreload.toString()
            )
        )
    }

    /**
     * 构造新的map，不直接修改传进来的map；
     */
    fun didCompletedSourceRequest(
        url: String?,
        method: String?,
        params: Any?,
        webviewId: String?,
        extInfo: Map<Any, Any>?,
        success: Boolean,
        desc: String?,
        statusCode: String?,
        requestId: String?,
        resultFrom: String?,
        result: String?,
        cookie: Map<Any, Any>?,
        requestHeaders: Map<Any, Any>?,
        responseHeaders: Map<Any, Any>?
    ) {
        // String fields are added only when not null or blank, and map fields only when not null
        // or empty, so absent values leave no key at all. Only info and url are always present,
        // and url may read "null". For example, statusCode " " and cookie emptyMap() both add
        // nothing.
        val logData = mutableMapOf<String, Any?>()
        val infoTips = if (success) {
            "获取服务端资源成功"
        } else {
            "获取服务端资源失败"
        }
        logData["info"] = infoTips
        logData["url"] = url.toString()
        if(!requestId.isNullOrBlank()){
            logData["requestId"] = requestId
        }
        if(!desc.isNullOrBlank()){
            logData["desc"] = desc.toString()
        }
        if(!statusCode.isNullOrBlank()){
            logData["statusCode"] = statusCode.toString()
        }
        if(!resultFrom.isNullOrBlank()){
            logData["resultFrom"] = resultFrom.toString()
        }
        if(!requestHeaders.isNullOrEmpty()){
            logData["requestHeaders"] = requestHeaders
        }
        if(!responseHeaders.isNullOrEmpty()){
            logData["responseHeaders"] = responseHeaders
        }
        if(!cookie.isNullOrEmpty()){
            logData["cookie"] = cookie
        }
        if(!result.isNullOrBlank()){
            logData["result"] = result
        }
        if(!method.isNullOrBlank()){
            logData["method"] = method
        }
        // Because params is typed Any, it is kept whenever it is non-null, even if it is an empty
        // collection or a blank string.
        if(params != null){
            logData["params"] = params
        }
        if(!webviewId.isNullOrBlank()){
            logData["webviewId"] = webviewId
        }
        if(!extInfo.isNullOrEmpty()){
            logData["extInfo"] = extInfo
        }
        KLogger.logSimple(
            moduleName, 5, 2,
            logData
        )
    }

    fun beginUrlIntercept(url: String?, webviewId: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "进入资源拦截",
                "url" to url.toString(),
                "webviewId" to webviewId.toString()
            )
        )
    }

    /**
     * 构造新的map，不直接修改传进来的map；
     */
    fun resumeRequest(
        url: String?,
        requestId: String?,
        method: String?,
        params: Any?,
        webviewId: String?,
        extInfo: Map<Any, Any>?
    ) {
        // Unlike didCompletedSourceRequest, requestId and webviewId are always written, as "null"
        // when absent. Only params and extInfo are optional.
        val logData = mutableMapOf<String, Any?>()
        logData["info"] = "端侧发起request获取服务端资源"
        logData["url"] = url.toString()
        logData["requestId"] = requestId.toString()
        if(params != null){
            logData["params"] = params
        }
        logData["webviewId"] = webviewId.toString()
        if(!extInfo.isNullOrEmpty()){
            logData["extInfo"] = extInfo
        }
        KLogger.logSimple(
            moduleName, 5, 2,
            logData
        )
    }

    /**
     * Logs the network type as a string, so a null type is recorded as "null".
     */
    fun networkChanged(networkType: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "网络类型切换",
                "networkType" to networkType.toString()
            )
        )
    }

    /**
     * Records both ends of the redirect, so the original URL can be matched to the URL that was
     * actually loaded.
     */
    fun urlNativeRedirect(originUrl: String?, finalUrl: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "url拦截native重定向",
                "originUrl" to originUrl.toString(),
                "finalUrl" to finalUrl.toString()
            )
        )
    }

    /**
     * title and isPHA are logged with the URL so that a destroyed view can be identified without
     * its id.
     */
    fun webviewDestroy(url: String?, title: String?, isPHA: Boolean?, webviewId: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "webview销毁",
                "url" to url.toString(),
                "isPHA" to isPHA.toString(),
                "title" to title.toString(),
                "webviewId" to webviewId.toString()
            )
        )
    }

    fun webviewEnter(url: String?, isPHA: Boolean?, webviewId: String?) {
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "进入webview",
                "url" to url.toString(),
                "isPHA" to isPHA.toString(),
                "webviewId" to webviewId.toString()
            )
        )
    }

    /**
     * Logged with 7 as the second logSimple argument, where the other lifecycle events in this
     * object pass 5.
     */
    fun webviewLeave(url: String?, title: String?, isPHA: Boolean?, loadSuccess: Boolean?, webviewId: String?) {
        KLogger.logSimple(
            moduleName, 7, 2,
            mapOf(
                "info" to "退出webview",
                "url" to url.toString(),
                "isPHA" to isPHA.toString(),
                "title" to title.toString(),
                "loadSuccess" to loadSuccess.toString(),
                "webviewId" to webviewId.toString()
            )
        )
    }

    fun webviewLoadFailed(
        url: String?,
        title: String?,
        errorInfo: String?,
        isPHA: Boolean?,
        webviewId: String?,
        isPreload: Boolean?
    ) {
        // The only call here that passes 13 and 8 as the level arguments. errorInfo is
        // stringified, so a missing error reads "null".
        KLogger.logSimple(
            moduleName, 13, 8,
            mapOf(
                "info" to "webview加载失败",
                "url" to url.toString(),
                "isPHA" to isPHA.toString(),
                "title" to title.toString(),
                "errorInfo" to errorInfo.toString(),
                "webviewId" to webviewId.toString(),
                "isPreload" to isPreload.toString()
            )
        )
    }

    fun webviewLoadFinished(
        url: String?,
        title: String?,
        isPHA: Boolean?,
        webviewId: String?,
        isPreload: Boolean?
    ) {
        // Logs the same fields as webviewLoadFailed except errorInfo, using the common 5 and 2
        // arguments.
        KLogger.logSimple(
            moduleName, 5, 2,
            mapOf(
                "info" to "webview加载完成",
                "url" to url.toString(),
                "isPHA" to isPHA.toString(),
                "title" to title.toString(),
                "webviewId" to webviewId.toString(),
                "isPreload" to isPreload.toString()
            )
        )
    }
}
