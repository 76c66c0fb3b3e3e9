/*
 * Keeps two small in-memory LRU caches of JSON objects keyed by offer ID, one for order data and
 * one for selected SKU data. The public put and get pairs both route through the private putData
 * and getData, choosing the cache by a default argument. Values are stored as JSON text and parsed
 * into a new JSONObject on every read, so later changes to a stored or returned object never reach
 * the cache.
 */
package com.alibaba.wireless.detail_ng.utils.cache

import androidx.collection.LruCache

import com.alibaba.fastjson.JSONObject

object LightOrderDataCache {
    /**
     * LruCache counts each entry as one unit because sizeOf is not overridden, so each cache holds
     * at most 20 offers and evicts the least recently used one beyond that.
     */
    private const val MAX_SIZE: Int = 20
    private val mOrderDataCache: LruCache<String, String> = LruCache(MAX_SIZE)
    private val mSelectedSkuDataCache: LruCache<String, String> = LruCache(MAX_SIZE)


    /**
     * A null offer ID, null data or an empty object is ignored, so an empty result never replaces
     * an existing entry.
     */
    private fun putData(offerId: String?, data: JSONObject?, srcCache: LruCache<String, String> = mOrderDataCache) {
        if (offerId != null && data != null && !data.isEmpty()) {
            srcCache.put(offerId, data.toString())
        }
    }

    /**
     * Returns null for a null or empty ID or a miss, and a hit also marks the entry as most
     * recently used.
     */
    private fun getData(offerId: String?, srcCache: LruCache<String, String> = mOrderDataCache): JSONObject? {
        if (offerId != null && "" != offerId) {
            val s = srcCache.get(offerId)
            if (s != null) {
                return JSONObject.parseObject(s)
            }
        }

        return null
    }

    /**
     * Uses the default cache argument, which is the order data cache.
     */
    fun putOrderData(offerId: String?, data: JSONObject?) = putData(offerId, data)

    fun getOrderData(offerId: String?): JSONObject? = getData(offerId)

    fun putSelectedSkuData(offerId: String?, data: JSONObject?) = putData(offerId, data, mSelectedSkuDataCache)

    fun getSelectedSkuData(offerId: String?): JSONObject? = getData(offerId, mSelectedSkuDataCache)
}
