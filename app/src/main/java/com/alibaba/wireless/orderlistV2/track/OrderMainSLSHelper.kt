/*
 * Collects order-page monitoring values in one process-wide thread-safe map and sends them as one
 * SLS log through DLog.e. Callers fill the map with putMonitorValue or appendMonitorValue, then
 * call reportMainProcessSLS. That method sends a copy only when SLS is enabled and an error key
 * from Constants holds a value, then removes the copied entries. While SLS is disabled, the whole
 * map is cleared instead.
 */
package com.alibaba.wireless.orderlistV2.track

import com.alibaba.wireless.dlog.DLog
import com.alibaba.wireless.orderlistV2.util.LogSLSUtils
import java.util.concurrent.ConcurrentHashMap

object OrderMainSLSHelper {

    /**
     * Shared by every caller; it never holds null values, because putMonitorValue stores null as
     * "".
     */
    private val container = ConcurrentHashMap<String, String>(0)

    private const val ORDER_MODULE_NAME = "com.alibaba.wireless.orderlist"
    private const val ORDER_TOPIC = "1688Order"
    private const val ORDER_CODE = "14001"
    private const val PAGE_NAME = "OrderMain"


    @JvmStatic
    fun putMonitorValue(key: String, isTrue: Boolean) {
        putMonitorValue(key, isTrue.toString())
    }

    @JvmStatic
    fun putMonitorValue(key: String, stamp: Long) {
        putMonitorValue(key, stamp.toString())
    }

    @JvmStatic
    fun putMonitorValue(key: String, value: String?) {
        try {
            // A null becomes "", which checkReport treats as no error.
            container[key] = value ?: ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun appendMonitorValue(key: String, appendValue: String) {
        try {
            // An absent key takes appendValue as is, while an existing "a" with "b" appended
            // becomes "a;b".
            container.merge(key, appendValue) { oldValue, newValue -> "$oldValue;$newValue" }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @JvmStatic
    fun getMonitorValue(key: String): String? {
        return container[key]
    }


    @JvmStatic
    fun getMonitorContainer(): ConcurrentHashMap<String, String> {
        // Returns the live map, not a copy, so changes made through it are what the next report
        // reads and removes.
        return container
    }

    private fun clearContainer() {
        container.clear()
    }

    fun reportMainProcessSLS() {
        // Clearing while disabled stops values from piling up for a later enabled report.
        if (!LogSLSUtils.enableSLS()) {
            clearContainer()
            return
        }

        if (container.isEmpty()) {
            return
        }

        val params = HashMap<String, String>()
        // This snapshot is what gets sent, and it also decides which key-value pairs are removed
        // afterward.
        params.putAll(container)
        if (checkReport()) {
            DLog.e(
                ORDER_TOPIC,
                ORDER_CODE,
                params,
                PAGE_NAME,
                ORDER_MODULE_NAME
            )
        }


        // Copied values are removed after every report attempt past the empty check, whether or
        // not checkReport allowed sending; values changed or added since the copy are kept.
        params.forEach { (k, v) -> container.remove(k, v) }
    }

    // Report only when at least one error key holds a non-empty value
    private fun checkReport(): Boolean {
        // Null and "" both count as no error, so a report holding only sizes or flags is never
        // sent.
        return arrayOf(
            container[Constants.PAGE_CACHE_ERROR],
            container[Constants.LOAD_MORE_DATA_ERROR],
            container[Constants.MERGE_ASYNC_DATA_ERROR],
            container[Constants.CYBER_CART_ABILITY_ERROR],
            container[Constants.SUBMIT_ERROR],
            container[Constants.VOLUME_GET_ERROR],
            container[Constants.RENDER_ULTRON_PARAM_ERROR],
            container[Constants.SHOPPING_RENDER_PARAMS_ERROR],
            container[Constants.UNEXPECTED_ERROR]
        ).any { !it.isNullOrEmpty() }
    }
}
