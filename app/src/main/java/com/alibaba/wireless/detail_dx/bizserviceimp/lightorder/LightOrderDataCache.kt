/*
 * Keeps per-offer light-order data and selected-SKU data in two LRU caches of up to 20 entries
 * each, evicting the least recently used offer when a 21st is added. Values are stored as JSON
 * strings, so every read parses a new JSONObject, and changes to it do not reach the cache. The
 * public put and get pairs share putData and getData and differ only in which cache they pass.
 */
package com.alibaba.wireless.detail_dx.bizserviceimp.lightorder

import androidx.collection.LruCache
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * Hands the call to the installed patch for [key] if there is one, otherwise runs [block].
 */
@Suppress("UNCHECKED_CAST")
private inline fun <T> ISurgeon?.support(key: String, vararg args: Any?, block: () -> T): T {
    if (InstrumentAPI.support(this, key)) {
        return this!!.`surgeon$dispatch`(key, *args) as T
    }
    return block()
}

object LightOrderDataCache {

    private var surgeonFlag:ISurgeon? = null

    private const val MAX_SIZE = 20

    /**
     * Keyed by offerId; each value is the serialized JSON of that offer's data.
     */
    private val mOrderDataCache = LruCache<String, String>(MAX_SIZE)
    private val mSelectedSkuDataCache = LruCache<String, String>(MAX_SIZE)

    private fun putData(offerId: String?, data: JSONObject?, srcCache: LruCache<String, String> = mOrderDataCache) {
        return surgeonFlag.support("1", this, offerId, data, srcCache) {
            // Null ids and null or empty data are skipped, so an existing entry is never
            // overwritten with nothing.
            if (offerId != null && data != null && !data.isEmpty()) {
                srcCache.put(offerId, data.toString())
            }
        }
    }


    private fun getData(offerId: String?, srcCache: LruCache<String, String> = mOrderDataCache): JSONObject? {
        return surgeonFlag.support<JSONObject?>("2", this, offerId, srcCache) {
            if (offerId != null) {
                // An empty id returns null without a cache lookup.
                if (offerId != "") {
                    val jsonStr = srcCache.get(offerId)
                    if (jsonStr != null) {
                        // Each hit is parsed again, so two reads of the same offer return separate
                        // objects.
                        JSONObject.parseObject(jsonStr)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    fun putOrderData(offerId: String?, data: JSONObject?) {
        surgeonFlag.support<Unit>("3", this, offerId, data) {
            // Relies on the default cache argument, which is the order-data cache.
            putData(offerId, data);
        };
    }

    fun getOrderData(offerId: String?): JSONObject? {
        return surgeonFlag.support<JSONObject?>("4", this, offerId) {
            getData(offerId);
        };
    }

    fun putSelectedSkuData(offerId: String?, data: JSONObject?) {
        surgeonFlag.support<Unit>("5", this, offerId, data) {
            putData(offerId, data, mSelectedSkuDataCache);
        };
    }

    fun getSelectedSkuData(offerId: String?): JSONObject? {
        return surgeonFlag.support<JSONObject?>("6", this, offerId) {
            getData(offerId, mSelectedSkuDataCache);
        };
    }
}
