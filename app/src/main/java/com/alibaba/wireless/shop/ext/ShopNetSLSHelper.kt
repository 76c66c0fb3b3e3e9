/*
 * Builds an SLSNetErrorInfo from an MTOP call and its result, gated by the same Orange switch as
 * NewShopMainSLSHelper. Unlike that class, it re-reads the switch on every call. It records the
 * API name, error code and description, a String "params" value and the first x-eagleeye-id
 * header, then hands the record to log(info). Any exception goes under UNEXPECTED_ERROR in
 * NewShopMainSLSHelper's map.
 */
package com.alibaba.wireless.shop.ext

import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetResult
import com.taobao.orange.OrangeConfig
import java.util.HashMap

object ShopNetSLSHelper {
    @JvmStatic
    fun trackSLSError(mtopApi: MtopApi, data: NetResult?) {
        if (enableSLS().not()) {
            return
        }
        // Delegates with an empty extra string.
        trackSLSError(mtopApi, data, "")
    }

    @JvmStatic
    fun trackSLSError(mtopApi: MtopApi, data: NetResult?, extraInfo: String?) {
        if (enableSLS().not()) {
            return
        }
        try {
            val errorInfo = SLSNetErrorInfo()
            errorInfo.apiName = mtopApi.API_NAME

            if (data == null) {
                // A null result is recorded with code "-999".
                errorInfo.errorCode = "-999"
                errorInfo.errorDescription = "data is null"
            } else {
                errorInfo.errorCode = data.errCode
                errorInfo.errorDescription = data.errDescription
            }

            val params = mtopApi["params"]
            // Only a String value is kept. Any other type leaves requestParams null.
            if (params is String) {
                errorInfo.requestParams = params
            }
            data?.let {
                val headerFields = it.headerFields
                val eagleID = headerFields?.get("x-eagleeye-id")
                // The header value is a list, and only its first element is kept.
                if (eagleID != null && eagleID.isNotEmpty()) {
                    errorInfo.eagleId = eagleID[0]
                }
            }
            errorInfo.extra = extraInfo
            log(errorInfo)
        } catch (e: Exception) {
            NewShopMainSLSHelper.appendMonitorValue(Constants.UNEXPECTED_ERROR, "trackSLSError:$e")
        }
    }


    private const val ORANGE_NAMESPACE = "order_orange_config"
    private const val ORANGE_PARAM_ORDER = "newShopSLSOpen"
    /**
     * Reads Orange on every call, with no caching.
     */
    fun enableSLS() = "true" == OrangeConfig.getInstance().getConfig(
        ORANGE_NAMESPACE, ORANGE_PARAM_ORDER, "false"
    )

    fun log(info: SLSNetErrorInfo) {

    }

    fun log(params: HashMap<String, String>?) {
        // A null map is ignored.
        if (params == null) {
            return
        }
        ShopSLSLog.instance.log(params)
    }
}
