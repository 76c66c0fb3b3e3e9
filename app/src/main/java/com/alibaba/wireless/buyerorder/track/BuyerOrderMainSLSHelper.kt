package com.alibaba.wireless.buyerorder.track

import com.alibaba.wireless.dlog.DLog
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Gathers monitor values for one main-process report. reportMainProcessSLS sends them all as a
 * single log entry and then removes the sent values from the map.
 */
object BuyerOrderMainSLSHelper {
    private const val ORDER_CODE = "14001"
    private const val ORDER_TOPIC = "BuyerOrder"
    private const val ORDER_MODULE_NAME = "com.alibaba.wireless.buyer_order"
    private const val PAGE_NAME = "BuyerOrder"

    //是否有异常或者其他可监测到的错误发生
    private val container = ConcurrentHashMap<String, String>(0)

    @JvmStatic
    fun putMonitorValue(
        key: String,
        isTrue: Boolean
    ) {
        putMonitorValue(key, isTrue.toString())
    }

    @JvmStatic
    fun putMonitorValue(
        key: String,
        stamp: Long
    ) {
        putMonitorValue(key, stamp.toString())
    }

    @JvmStatic
    fun putMonitorValue(
        key: String,
        value: String?
    ) {
        // ConcurrentHashMap rejects null values, so null is stored as "". checkReport treats ""
        // the same as a missing key.
        container[key] = value ?: ""
    }

    @JvmStatic
    fun appendMonitorValue(key: String, appendValue: String) {
        try {
            // Values added to the same key are joined with ';'. For example, appending "a" and
            // then "b" gives "a;b".
            container.merge(key, appendValue) { currentValue, value -> "$currentValue;$value" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getMonitorValue(key: String): String? {
        return container[key]
    }

    @JvmStatic
    fun getMonitorContainer(): ConcurrentHashMap<String, String> {
        return container
    }

    private fun clearContainer() {
        container.clear()
    }

    fun reportMainProcessSLS() {
        // When reporting is off, collected values are still discarded so the map does not keep
        // growing.
        if (!BuyerOrderSLSUtils.enableSLS()) {
            clearContainer()
            return
        }
        if (container.isEmpty()) {
            return
        }
        // The values are copied into a separate HashMap, so removing them from the container
        // afterwards does not change what is logged.
        val map = HashMap<String, String>()
        map.putAll(container)
        // An entry is logged only if at least one error key has a non-empty value. The copied
        // values are removed either way; values changed or added since the copy are kept.
        if (checkReport()) {
            DLog.e(ORDER_TOPIC, ORDER_CODE, map, PAGE_NAME, ORDER_MODULE_NAME)
        }
        map.forEach { (k, v) -> container.remove(k, v) }
    }

    /**
     * 统计的数据都为空过滤掉
     */
    private fun checkReport(): Boolean {
       // Only these keys can cause a report. Keys such as PAGE_URL_ERROR or SUB_PAGE_DATA_SIZE are
       // sent with the map but never trigger a report on their own.
       val tempList = arrayOf(Constants.TABS_ORIGIN_CONFIG_ERROR,
               Constants.LIST_COMPONENT_LOAD_FAIL,
               Constants.ACTION_ERROR_ADD_CART,
               Constants.ACTION_ERROR_BUY_AGAIN,
               Constants.ACTION_ERROR_MODIFY_ADDRESS,
               Constants.ACTION_ERROR_EXTEND_GOODS,
               Constants.ACTION_ERROR_MORE,
               Constants.ACTION_ERROR_SELECT,
               Constants.ACTION_ERROR_SHARE_SELECT,
               Constants.UNEXPECTED_ERROR
       )
        var hasError = false
        for (value in tempList) {
            val pass = !container[value].isNullOrEmpty()
            if (pass) {
                hasError = true
                break
            }
        }
        return hasError
    }
}
