/*
 * Reads nested fields from UltronData's JSON and keeps its item map, keyed by buildItemKey, in
 * step with its item list. getAsyncLoadInfo and isEndPage walk a dotted key path through
 * JSONObject and JSONArray nodes; once a step misses, the result is null. getFullMap returns a map
 * built on the spot when the counts differ and has updateBizIdMap refill the cached map in the
 * background, so the cache can lag behind the returned map.
 */
package com.alibaba.wireless.orderlistV2.model

import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlist.network.PageRecord
import com.alibaba.wireless.orderlistV2.buildItemKey
import com.alibaba.wireless.orderlistV2.logError
import com.alibaba.wireless.orderlistV2.runInBackground
import cyber.monitor.CyberLogger
import java.util.concurrent.ConcurrentHashMap

object UltronDataUtil {

    fun convertToRequestData(ultronData: UltronData,
        data: JSONObject,
        operator: String,
        operatorEvent: String,
        operate: String,
        originOperate: String,
    ) = ShopCartUltronAsyncRequestData(data,
        ultronData.endpoint,
        ultronData.hierarchy,
        ultronData.linkage,
        operator,
        operatorEvent,
        operate, originOperate = originOperate)

    /**
     * 从页面协议中提取PageRecord数据，用于异步请求
     * @return 持有页面请求数据的page record model
     */
    fun getAsyncLoadInfo(data: UltronData): PageRecord? {
        // 提取events.asyncLoad.0.fields，判空
        // 提取mtopApi.service、mtopApi.version和mtopApi.params，判空后返回
        var asyncLoadNode: Any? = data.data
        // Each segment indexes objects by key and arrays by an in-range integer; both segments
        // here are keys, so an array on the way yields null.
        for (key in "events.asyncLoad".split(".")) {
            asyncLoadNode = when (asyncLoadNode) {
                is JSONObject -> asyncLoadNode[key]
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    if (index != null && index >= 0 && index < asyncLoadNode.size) asyncLoadNode[index] else null
                }
                else -> null
            }
        }
        val asyncLoadItem = asyncLoadNode as? JSONArray ?: return null
        if (asyncLoadItem.isEmpty()) {
            return null
        }
        // Only the first asyncLoad entry is read, and a record needs params, service and version
        // all present, each taken in string form.
        val asyncLoadEntry = asyncLoadItem[0] as? JSONObject ?: return null
        val asyncLoadFields = asyncLoadEntry["fields"] as? JSONObject
        if (asyncLoadFields == null) {
            return null
        }
        val params = asyncLoadFields["mtopApi.params"]?.toString()
        val service = asyncLoadFields["mtopApi.service"]?.toString()
        val version = asyncLoadFields["mtopApi.version"]?.toString()
        if (params != null && service != null && version != null) {
            return PageRecord(service, version, params)
        }
        return null
    }

    /**
     * 获取fullBizIdMap；与itemModelList数量不一致时，
     * 使用[ItemModel.data]以及[buildItemKey]生成key值，并通过[updateBizIdMap]缓存到[UltronData]中。
     */
    fun getFullMap(data: UltronData): Map<String, ItemModel> {
        var fullMap: Map<String, ItemModel> = data.fullBizIdMap
        // Size is the only staleness check: 5 items against 5 cached keys reuses the cache even if
        // the items changed. A null list against an empty map still differs (null != 0). With
        // duplicate keys, associateBy keeps the last item.
        if (data.itemModelList?.size != data.fullBizIdMap.size) {
            fullMap = data.itemModelList?.associateBy { buildItemKey(it.data) } ?: data.fullBizIdMap
            updateBizIdMap(data)
        }
        return fullMap
    }

    fun isEndPage(data: UltronData): Boolean? {
        // Null only when data is null; otherwise endPage=false gives false, while a missing path
        // or a non-Boolean value gives true.
        var endPageNode: Any? = data.data ?: return null
        for (key in "fields.pageMeta.endPage".split(".")) {
            endPageNode = when (endPageNode) {
                is JSONObject -> endPageNode[key]
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    if (index != null && index >= 0 && index < endPageNode.size) endPageNode[index] else null
                }
                else -> null
            }
        }
        // 路径不存在或值不是Boolean时视为最后一页
        return (endPageNode as? Boolean) ?: true
    }

    fun getShopCartId(data: JSONObject?): String {
        // Null data yields "null_null", since string templates print null.
        return "${data?.get("tag")}_${data?.get("id")}"
    }

    fun updateBizIdMap(data: UltronData) {
        CyberLogger.logInfo("updateBizIdMap")
        // Asynchronous, so callers see the old map until this finishes.
        runInBackground {
            try {
                val items = data.itemModelList
                if (items == null || items.isEmpty()) {
                    data.fullBizIdMap.clear()
                    return@runInBackground
                }
                val newMap = ConcurrentHashMap<String, ItemModel>()
                // Iterates a snapshot copy. An item with null data ends the task before the map is
                // touched, so the previous contents remain.
                data.itemModelList!!.toList().forEach {
                   newMap[buildItemKey(it.data ?: return@runInBackground)] = it
                }

                // Cleared and refilled in place, so holders of this map instance see the new
                // entries.
                data.fullBizIdMap.clear()
                data.fullBizIdMap.putAll(newMap)
            } catch (ex: Exception) {
                data.fullBizIdMap.clear()
                logError("updateBizIdMap", Log.getStackTraceString(ex))
            }
        }
    }
}
