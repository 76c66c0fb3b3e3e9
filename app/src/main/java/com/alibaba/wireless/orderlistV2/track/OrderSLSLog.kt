/*
 * Sends order network errors, or a ready-made parameter map, as SLS logs through DLog.e under the
 * same topic, code and page name as OrderMainSLSHelper. Both log methods do nothing while
 * LogSLSUtils reports SLS disabled.
 */
package com.alibaba.wireless.orderlistV2.track

import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.orderlistV2.util.LogSLSUtils

class OrderSLSLog {

    companion object {
        private const val ORDER_MODULE_NAME = "com.alibaba.wireless.orderlist"
        private const val ORDER_TOPIC = "1688Order"
        private const val ORDER_CODE = "14001"
        private const val PAGE_NAME = "OrderMain"

        @Volatile
        private var instance: OrderSLSLog? = null

        fun getInstance(): OrderSLSLog {
            // With the @Volatile field, most calls skip the lock, and the second check inside the
            // lock stops two threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: OrderSLSLog().also { instance = it }
            }
        }
    }

    fun log(info: SLSNetErrorInfo) {
        if (!LogSLSUtils.enableSLS()) {
            return
        }
        // Each of the six info fields goes under a fixed key, and a null field stays a null value
        // in the map.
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
        if (!LogSLSUtils.enableSLS()) {
            return
        }
        if (params == null) {
            return
        }
        DLog.e(ORDER_TOPIC, ORDER_CODE, params, PAGE_NAME, ORDER_MODULE_NAME)
    }
}
