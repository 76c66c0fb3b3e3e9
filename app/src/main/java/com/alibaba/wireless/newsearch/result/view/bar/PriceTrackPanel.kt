/*
 * Builds and sends tracking events for the price filter bar. onPriceDataChanged caches the
 * server's price fields as strings and sends an exposure once per distinct non-blank payload. Each
 * track method starts from a copy of that cache, fills any of the five price filter keys that are
 * absent with empty strings, then overwrites fields from the current PriceConfig. Calls made
 * before any price data arrives still report every key, just empty.
 */
package com.alibaba.wireless.newsearch.result.view.bar

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.newsearch.result.view.filter.PriceConfig
import com.alibaba.wireless.ut.DataTrack

class PriceTrackPanel {

    private var params: Map<String, String> = emptyMap()
    private var exposedData: String? = null

    /**
     * 记录最新的价格筛选服务端参数，供埋点打点时补齐字段
     */
    fun onPriceDataChanged(priceData: JSONObject?, exposeData : String?) {
        // A null object resets the cache to empty, and null values become empty strings, so
        // {"price_type": null} caches price_type as "".
        params = priceData?.entries
            ?.associate { entry -> entry.key to (entry.value?.toString() ?: "") }
            ?: emptyMap()

        // Only a changed payload is reported again, so repeated refreshes with the same data
        // expose once; the params cache is still replaced on every call.
        if (!exposeData.isNullOrBlank() && exposeData != exposedData) {
            exposedData = exposeData
            DataTrack.getInstance()
                .viewExpose(
                    "",
                    "se_priceshow",
                    0L,
                    mapOf(Pair("expoData", exposeData))
                )
        }
    }

    /**
     * 上报 se_priceshow_Confirm
     */
    fun trackConfirm(config: PriceConfig) {
        val map = copyDefaultParams().apply {
            resolvePriceType(config)?.let { put("update_price_type", it) }
            put("update_include_shipping", toFlag(config.freightIncluded))
            put("update_include_sales", toFlag(config.promotionApplied))
            // When the draft's region is neither CN nor GLOBAL, this falls back to the cached
            // sales_region, which copyDefaultParams guarantees is present.
            put("update_sales_region", resolveSaleRegion(config) ?: this["sales_region"].orEmpty())
            val region = config.deliveryAddress?.regionCodes?.cityCode ?: ""
            put("update_receive_region", region)
        }
        DataTrack.getInstance().viewClick("", "se_priceshow_Confirm", map)
    }

    /**
     * 点击上报 se_priceshow
     */
    fun trackPriceShow(config: PriceConfig) {
        val map = buildTrackParams(config)
        DataTrack.getInstance().viewClick("", "se_priceshow", map)
    }

    /**
     * 销量排序点击上报 se_sort_sales
     */
    fun trackSortSales(config: PriceConfig, direction: String?) {
        val map = buildTrackParams(config).apply {
            if (!direction.isNullOrBlank()) {
                put("sort_type", direction)
            }
        }
        DataTrack.getInstance().viewClick("", "se_sort_sales", map)
    }

    /**
     * 汇总价格筛选埋点字段
     */
    fun buildTrackParams(config: PriceConfig): HashMap<String, String> {
        val map = copyDefaultParams()
        // The shipping and promotion flags are overwritten only when the price mode is recognised;
        // otherwise the cached or empty values stay.
        if (resolvePriceType(config) != null) {
            map["include_shipping"] = toFlag(config.freightIncluded)
            map["include_sales"] = toFlag(config.promotionApplied)
        }
        resolveSaleRegion(config)?.let { map["sales_region"] = it }
        val region = config.deliveryAddress?.regionCodes?.cityCode ?: ""
        map["receive_region"] = region
        return map
    }

    /**
     * 复制默认价格筛选参数，缺省字段用空串填充
     */
    fun copyDefaultParams(): HashMap<String, String> {
        // Copies into a fresh map, so callers can add keys without touching the cache.
        val map = params.toMap(HashMap())
        PRICE_FILTER_KEYS.forEach {
            if (!map.containsKey(it)) {
                map[it] = ""
            }
        }
        return map
    }

    companion object {
        private val PRICE_FILTER_KEYS = listOf(
            "price_type",
            "include_shipping",
            "include_sales",
            "sales_region",
            "receive_region",
        )
    }
}
