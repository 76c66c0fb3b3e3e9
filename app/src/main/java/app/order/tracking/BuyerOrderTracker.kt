/*
 * Reports buyer-order network failures as error logs. trackRequest packs an API result into an
 * SLSNetErrorInfo, the first log overload flattens it into a string map, and the second hands that
 * map to DLog.logError. An exception while building or logging the record is appended to
 * TrackingBuffer under "exceptedError" and not rethrown. isSlsEnabled reads a remote switch once
 * and caches it in the two public flags, which TrackingBuffer.flush checks.
 */
package app.order.tracking

import app.dlog.DLog
import com.alibaba.wireless.buyerorder.track.SLSNetErrorInfo
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetResult
import com.taobao.orange.OrangeConfig

object BuyerOrderTracker {
    /**
     * Set once isSlsEnabled has read the config; while it is true, slsEnabled is returned without
     * another lookup.
     */
    var slsInitialized = false
    var slsEnabled = false

    @JvmStatic
    fun trackFailure(mtopApi: MtopApi, netResult: NetResult?) {
        // Same as trackRequest with an empty extra string.
        trackRequest(mtopApi, netResult, "")
    }

    @JvmStatic
    fun trackRequest(mtopApi: MtopApi, netResult: NetResult?, extra: String?) {
        try {
            val buyerOrderInfo = SLSNetErrorInfo().apply {
                apiName = mtopApi.API_NAME
                // A null result is logged with the fixed code -999, so the record still carries an
                // error code.
                if (netResult == null) {
                    errorCode = "-999"
                    errorDescription = "data is null"
                } else {
                    errorCode = netResult.errCode
                    errorDescription = netResult.errDescription
                }
                // Only a String params value is kept; any other type leaves requestParams unset.
                val params: Any? = mtopApi["params"]
                if (params is String) {
                    requestParams = params
                }
                // Takes the first value of the x-eagleeye-id header list; an absent or empty list
                // leaves eagleId unset.
                netResult?.headerFields?.get("x-eagleeye-id")?.run {
                    if (isNotEmpty()) {
                        eagleId = this[0]
                    }
                }
                this.extra = extra
            }
            log(buyerOrderInfo)
        } catch (e: Exception) {
            TrackingBuffer.appendEntry("exceptedError", "trackSLSError:$e")
        }
    }

    /**
     * Synchronized so one thread reads the config and sets both flags together. The result is true
     * only when the config string equals "true" exactly, so "TRUE", null or the default "false"
     * give false.
     */
    @Synchronized
    fun isSlsEnabled(): Boolean {
        if (slsInitialized) {
            return slsEnabled
        }
        val orangeConfig: String? = OrangeConfig.getInstance().getConfig(
            "order_orange_config",
            "buyerOrderSLSOpen",
            "false"
        )
        slsEnabled = "true" == orangeConfig
        slsInitialized = true
        return slsEnabled
    }

    fun log(buyerOrderInfo: SLSNetErrorInfo) {
        HashMap<String, String?>().apply {
            put("apiName", buyerOrderInfo.apiName)
            put("errorCode", buyerOrderInfo.errorCode)
            put("errorDescription", buyerOrderInfo.errorDescription)
            put("requestParams", buyerOrderInfo.requestParams)
            put("eagleId", buyerOrderInfo.eagleId)
            put("extra", buyerOrderInfo.extra)
        }.run {
            log(this)
        }
    }

    /**
     * A null map is dropped without logging.
     */
    fun log(map: HashMap<String, String?>?) {
        if (map == null) {
            return
        }
        // 采用Sls错误日志
        "com.alibaba.wireless.buyer_order".run {
            DLog.logError("BuyerOrder", "14001", "BuyerOrder", this, map)
        }
    }
}
