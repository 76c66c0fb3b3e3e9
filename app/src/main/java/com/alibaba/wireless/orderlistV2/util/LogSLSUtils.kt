/*
 * Reports order-list errors to SLS logging through OrderSLSLog and exposes a switch read from
 * Orange config. The switch is read once and then cached. The trackSLSError overloads each either
 * build an SLSNetErrorInfo or pass a map, and hand it to the logger; they do not consult enableSLS
 * themselves.
 */
package com.alibaba.wireless.orderlistV2.util

import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.orderlistV2.track.OrderMainSLSHelper
import com.alibaba.wireless.orderlistV2.track.OrderSLSLog
import com.alibaba.wireless.orderlistV2.track.SLSNetErrorInfo
import com.taobao.orange.OrangeConfig

object LogSLSUtils {
    /**
     * 日志上传是否开启
     */
    private var slsOpen = false

    /**
     * 是否已获取了配置
     */
    private var hadGetConfiguration = false

    /**
     * 是否允许上传日志,可通过指定 orange key 来控制
     */
    @Synchronized
    fun enableSLS(): Boolean {
        // After the first call, the cached value is returned, so later Orange changes are not seen
        // while this object lives.
        if (hadGetConfiguration) {
            return slsOpen
        }
        // Only the exact string "true" turns logging on; a missing key falls back to "false".
        slsOpen = ORDER_SLS_OPEN == OrangeConfig.getInstance().getConfig(
            ORANGE_NAMESPACE,
            ORANGE_PARAM_ORDER,
            "false"
        )
        hadGetConfiguration = true
        return slsOpen
    }

    /**
     * 记录 mtop 接口请求失败的日志
     */
    @JvmStatic
    fun trackSLSError(mtopApi: MtopApi, data: NetResult?) {
        // Delegates with an empty extra string.
        trackSLSError(mtopApi, data, "")
    }

    /**
     * 指定一段信息，最后会写到 extra 上，提供更多原始信息便于分析
     */
    @JvmStatic
    fun trackSLSError(mtopApi: MtopApi, data: NetResult?, extraInfo: String?) {
        try {
            val errorInfo = SLSNetErrorInfo()
            errorInfo.apiName = mtopApi.API_NAME
            // A null result is recorded with code -999, so the entry still carries an error code.
            if (data == null) {
                errorInfo.errorCode = "-999"
                errorInfo.errorDescription = " data is null"
            } else {
                errorInfo.errorCode = data.errCode
                errorInfo.errorDescription = data.errDescription
            }
            // Request params are kept only when they are stored as a String under "params".
            val requestParams = mtopApi["params"]
            if (requestParams is String) {
                errorInfo.requestParams = requestParams
            }
            if (data != null && data.headerFields != null) {
                val eagleeyeIds =
                    data.headerFields!!["x-eagleeye-id"]
                // Only the first x-eagleeye-id header value is kept.
                if (eagleeyeIds != null && eagleeyeIds.isNotEmpty()) {
                    errorInfo.eagleId = eagleeyeIds[0]
                }
            }
            errorInfo.extra = extraInfo
            OrderSLSLog.getInstance().log(errorInfo)
        } catch (e: Exception) {
            // Failures while building or logging the entry are not rethrown; they are recorded as
            // a monitor value instead.
            OrderMainSLSHelper.appendMonitorValue("exceptedError", "trackSLSError:$e")
        }
    }

    /**
     * 记录错误
     */
    @JvmStatic
    fun trackSLSError(mtopName: String?, extraInfo: String?) {
        // Unlike the MtopApi overload, this one has no try-catch, so exceptions from logging reach
        // the caller.
        val errorInfo = SLSNetErrorInfo()
        errorInfo.apiName = mtopName
        errorInfo.extra = extraInfo
        OrderSLSLog.getInstance().log(errorInfo)
    }

    /**
     * 指定 key - value 打印日志
     */
    @JvmStatic
    fun trackSLSError(params: HashMap<String, String>?) {
        OrderSLSLog.getInstance().log(params)
    }

    /**
     * SLS 开关对应的 orange 配置
     */
    private const val ORANGE_NAMESPACE = "order_orange_config"
    private const val ORANGE_PARAM_ORDER = "orderSLSOpen"
    private const val ORDER_SLS_OPEN = "true"
}
