/*
 * Gathers string monitor values from the shop page into one shared concurrent map and flushes them
 * to ShopSLSLog. The Boolean and Long overloads turn values into strings, and appendMonitorValue
 * joins repeated values with ";". reportMainProcessSLS logs a snapshot only when checkReport finds
 * an error key. Whether SLS is on is read from Orange config once and then cached.
 */
package com.alibaba.wireless.shop.ext

import com.taobao.orange.OrangeConfig
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object NewShopMainSLSHelper {

    private val container = ConcurrentHashMap<String, String>(0)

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
        // ConcurrentHashMap rejects null values, so a null is stored as "".
        container[key] = value ?: ""
    }

    @JvmStatic
    fun appendMonitorValue(key: String, appendValue: String) {
        try {
            // merge stores appendValue when the key is absent. When it is present, "a" followed by
            // "b" becomes "a;b".
            container.merge(key, appendValue) { value, newValue -> "$value;$newValue" }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getMonitorValue(key: String) = container[key]

    /**
     * This returns the live map, so edits made through it change what gets reported.
     */
    @JvmStatic
    fun getMonitorContainer() = container

    private fun clearContainer() {
        container.clear()
    }

    /**
     * Copies the map into a HashMap before logging, then removes the copied values from it;
     * values changed or added since the copy are kept. With SLS off, the entries are discarded
     * unreported. An empty map returns without clearing.
     */
    fun reportMainProcessSLS() {
        if (enableSLS().not()) {
            clearContainer()
            return
        }
        val reportParams = container
        if (reportParams.isEmpty()) {
            return
        }
        val params = HashMap<String, String>()
        params.putAll(reportParams)
        // When no error key is present, nothing is logged, yet the snapshot is still removed
        // below.
        if (checkReport()) {
            ShopSLSLog.instance.log(params)
        }
        params.forEach { (k, v) -> container.remove(k, v) }
    }

    private fun checkReport(): Boolean {
        return arrayOf(
            Constants.ERROR_PAGE_URL,
            Constants.ERROR_MEMBER_ID,
            Constants.ERROR_PARSE_PARAM_FOLLOW,
            Constants.ERROR_ITEM_FRAGMENT_INIT,
            Constants.ITEM_FRAGMENT_PRE_INIT,
            Constants.RETRY_REFRESH_PAGE,
            Constants.ERROR_OUTLINE_FRAME_DATA,
            Constants.COMPONENTS_IS_EMPTY,
            Constants.ERROR_COMPONENT_BG_BANNER,
            Constants.ERROR_COMPONENT_NAVIGATOR,
            Constants.ERROR_COMPONENT_HEADER,
            Constants.ERROR_COMPONENT_NAV,
            Constants.UNEXPECTED_ERROR,
        ).any { container.containsKey(it) }
    }


    private const val ORANGE_NAMESPACE = "order_orange_config"
    private const val ORANGE_PARAM_ORDER = "newShopSLSOpen"
    private var slsOpen = false
    private var hadGetConfiguration = false

    @Synchronized
    fun enableSLS() = if (hadGetConfiguration) {
        slsOpen
    } else {
        slsOpen = "true" == OrangeConfig.getInstance().getConfig(
            ORANGE_NAMESPACE, ORANGE_PARAM_ORDER, "false"
        )
        // apply returns slsOpen itself and marks the lookup as done.
        slsOpen.apply {
            hadGetConfiguration = true
        }
    }
}
