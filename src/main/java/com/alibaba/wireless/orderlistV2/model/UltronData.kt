/*
 * UltronData holds one cart page response as JSON sections plus item models, and keeps a cache
 * that maps each item model by its shop cart id. getFullMap serves that cache while its size
 * matches itemModelList; otherwise it builds a map on the calling thread and has updateBizIdMap
 * rebuild the cache through runOnIOThread. The other methods read values out of data or pass
 * endpoint, hierarchy and linkage into a request object.
 */
package com.alibaba.wireless.orderlistV2.model

import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.log.CyberLog
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlist.network.AsyncInfo
import com.alibaba.wireless.orderlistV2.getShopCartId
import com.alibaba.wireless.orderlistV2.getValueFromJSONObject
import com.alibaba.wireless.orderlistV2.logE
import com.alibaba.wireless.orderlistV2.runOnIOThread
import java.util.concurrent.ConcurrentHashMap

data class UltronData(
    val container: JSONObject?,
    val endpoint: JSONObject?,
    val reload: String?,
    var data: JSONObject?,
    val hierarchy: JSONObject?,
    var selectedCartIds: JSONArray?,
    val linkage: JSONObject?,
    var summary: JSONObject?,
    var itemModelList: ArrayList<ItemModel>?,
    var bottomModel: ItemModel?,
    var skuList: Set<ShopCartAbilityData>?,
) {

    /**
     * This map is written inside the runOnIOThread block and read by getFullMap callers, so it is
     * a ConcurrentHashMap.
     */
    private val fullBizIdMap = ConcurrentHashMap<String, ItemModel>()

    fun updateBizIdMap() {
        CyberLog.d("updateBizIdMap")
        runOnIOThread {
            try {
                if (itemModelList.isNullOrEmpty()) {
                    fullBizIdMap.clear()
                    return@runOnIOThread
                }
                // Entries are gathered in a separate map first, so an early return leaves
                // fullBizIdMap untouched.
                val map = ConcurrentHashMap<String, ItemModel>()
                itemModelList!!.asSequence().forEach { model ->
                    // An item without data aborts the refresh and keeps the previous map
                    val data = model.data ?: return@runOnIOThread
                    // If two models share an id, the last one wins, and the map ends up smaller
                    // than the list.
                    map[data.getShopCartId()] = model
                }
                fullBizIdMap.clear()
                fullBizIdMap.putAll(map)
            } catch (e: Exception) {
                // After a failure the cache is empty, so the next getFullMap with a non-empty list
                // sees a size mismatch and rebuilds.
                fullBizIdMap.clear()
                logE("updateBizIdMap", Log.getStackTraceString(e))
            }
        }
    }

    fun getItemModel(id: String): ItemModel? {
        return getFullMap()[id]
    }

    // Builds the map directly while the cached one is out of date, and refreshes the cache in the background
    fun getFullMap(): Map<String, ItemModel> {
        var map: Map<String, ItemModel> = fullBizIdMap

        // Staleness is judged only by count: a list of 3 and a cache of 3 under other ids still
        // returns the cache.
        if (itemModelList == null || itemModelList!!.size != fullBizIdMap.size) {
            if (itemModelList != null) {
                map = itemModelList!!.associateBy { it.data.getShopCartId() }
            }

            updateBizIdMap()
        }

        return map
    }

    fun getAsyncLoadInfo(): AsyncInfo? {
        val events = data.getValueFromJSONObject<JSONArray>("events.asyncLoad")
        if (events == null || events.isEmpty()) {
            return null
        }
        // Only the first asyncLoad event is read.
        val event = events[0] as? JSONObject ?: return null
        val fields = event.getValueFromJSONObject<JSONObject>("fields") ?: return null
        val params = fields["mtopApi.params"]?.toString() ?: return null
        val service = fields["mtopApi.service"]?.toString() ?: return null
        val version = fields["mtopApi.version"]?.toString() ?: return null
        return AsyncInfo(service, version, params)
    }

    fun convertToRequestData(
        data: JSONObject,
        operator: String,
        operatorEvent: String,
        operate: String,
        originOperate: String
    ): ShopCartUltronAsyncRequestData {
        return ShopCartUltronAsyncRequestData(
            data,
            endpoint,
            hierarchy,
            linkage,
            operator,
            operatorEvent,
            operate,
            originOperate = originOperate
        )
    }

    fun getRootId(): String? {
       return data.getShopCartId()
    }

    fun isEndPage(): Boolean? {
        // A missing flag counts as the end page, so the result is never null.
        return data.getValueFromJSONObject<Boolean>("fields.pageMeta.endPage") ?: true
    }
}
