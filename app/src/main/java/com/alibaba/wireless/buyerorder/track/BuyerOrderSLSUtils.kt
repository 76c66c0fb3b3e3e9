/*
 * Turns failed network results into log entries and decides whether reporting is on. trackSLSError
 * fills an SLSNetErrorInfo from the API name, error code and description, a String "params" value
 * and the first x-eagleeye-id header. log then copies it into a map sent with DLog.e under the
 * same topic and code as BuyerOrderMainSLSHelper. enableSLS reads the Orange switch once and
 * caches it.
 */
package com.alibaba.wireless.buyerorder.track

import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetResult
import com.taobao.orange.OrangeConfig
import java.util.HashMap

object BuyerOrderSLSUtils {

    private const val ORANGE_NAMESPACE = "order_orange_config"
    private const val ORANGE_PARAM_ORDER = "buyerOrderSLSOpen"

    /**
     * Set after the first enableSLS call; from then on the cached slsOpen is returned without
     * asking Orange again.
     */
    private var hadGetConfiguration = false
    private var slsOpen = false
    private const val ORDER_CODE = "14001"
    private const val ORDER_TOPIC = "BuyerOrder"
    private const val ORDER_MODULE_NAME = "com.alibaba.wireless.buyer_order"
    private const val PAGE_NAME = "BuyerOrder"

    @JvmStatic
    fun trackSLSError(mtopApi: MtopApi, data: NetResult?) {
        trackSLSError(mtopApi, data, "")
    }

    /**
     * sls上报
     */
    @JvmStatic
    fun trackSLSError(mtopApi: MtopApi, data: NetResult?, extraInfo: String?) {
        try {
            val info = SLSNetErrorInfo()
            info.apiName = mtopApi.API_NAME
            // A null result is still logged, with code -999, so the failed call is not lost.
            if (null == data) {
                info.errorCode = "-999"
                info.errorDescription = "data is null"
            } else {
                info.errorCode = data.errCode
                info.errorDescription = data.errDescription
            }
            // Only a String value is kept; any other type leaves requestParams null.
            val p = mtopApi["params"]
            if (p is String) {
                info.requestParams = p
            }
            data?.apply {
                val list: List<String>? = headerFields?.get("x-eagleeye-id")
                if (!list.isNullOrEmpty()) {
                    info.eagleId = list[0]
                }
            }
            info.extra = extraInfo
            log(info)
        } catch (e: Exception) {
            // Appended rather than put, so repeated failures pile up under one key separated by
            // ";".
            BuyerOrderMainSLSHelper.appendMonitorValue(Constants.UNEXPECTED_ERROR, "trackSLSError:"+ e)
        }
    }

    fun log(info: SLSNetErrorInfo) {
        val map = HashMap<String, String?>()
        map["apiName"] = info.apiName
        map["errorCode"] = info.errorCode
        map["errorDescription"] = info.errorDescription
        map["requestParams"] = info.requestParams
        map["eagleId"] = info.eagleId
        map["extra"] = info.extra
        DLog.e(ORDER_TOPIC, ORDER_CODE, map, PAGE_NAME, ORDER_MODULE_NAME)
    }

    fun log(params: HashMap<String, String>?) {
        if (params == null) return
        DLog.e(ORDER_TOPIC, ORDER_CODE, params, PAGE_NAME, ORDER_MODULE_NAME)
    }

    /**
     * Synchronized so the check and the cache update happen together and the config is read only
     * once.
     */
    @Synchronized
    fun enableSLS(): Boolean {
        if (hadGetConfiguration) return slsOpen
        // Only the exact string "true" turns reporting on; the default "false" or any other value
        // keeps it off.
        slsOpen = "true" == OrangeConfig.getInstance().getConfig(
            ORANGE_NAMESPACE,
            ORANGE_PARAM_ORDER,
            "false"
        )
        hadGetConfiguration = true
        return slsOpen
    }
}
