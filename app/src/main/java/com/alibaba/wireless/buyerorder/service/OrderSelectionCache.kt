/*
 * Process-wide selection state. toggleOrderItem adds or removes a trimmed copy of an item's
 * fields, keyed by order id plus offer, spec and index. It keeps a map for lookup and a list that
 * preserves selection order. clear empties both but leaves payload untouched.
 */
package com.alibaba.wireless.buyerorder.service

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * 订单商品选择缓存：按订单与商品规格记录已选中的商品信息
 */
object OrderSelectionCache {

    /**
     * Maps each cache key to the same JSONObject that is stored in itemList, so the two must
     * change together.
     */
    private val itemsByKey = LinkedHashMap<String, Any>()

    private val itemList = ArrayList<JSONObject>()

    /**
     * Exposes the live backing list, not a copy.
     */
    val items: List<JSONObject>
        get() = itemList

    var payload: JSONObject = JSONObject()


    fun clear() {
        itemsByKey.clear()
        itemList.clear()
    }

    // 已选中则移除，未选中则加入
    fun toggleOrderItem(data: JSONObject) {
        val key = buildKey(data)
        // Items with no orderId are neither added nor removed.
        val orderId = data.getString("orderId") ?: return
        if (TextUtils.isEmpty(key ?: "")) return
        // For example, orderId "A1", offerId "7", no specId and index "2" give "A1_7__2".
        val cacheKey = "${orderId}_$key"
        if (itemsByKey.keys.contains(cacheKey)) {
            val result = itemsByKey[cacheKey]
            val payloadItem = result as JSONObject
            itemsByKey.remove(cacheKey)
            itemList.remove(payloadItem)
        } else {
            val item = JSONObject()
            item["auctionTitle"] = data.getString("auctionTitle")
            item["specInfo"] = data.getString("specInfo")
            item["quantity"] = data.getString("quantity")
            item["mainSummImageUrl"] = data.getString("mainSummImageUrl")

            item["formatActualPaidUnitPrice"] = data.getString("formatActualPaidUnitPrice")
            item["unitPriceInteger"] = data.getString("unitPriceInteger")
            item["unitPriceDecimal"] = data.getString("unitPriceDecimal")

            item["offerId"] = data.getString("offerId")
            item["specId"] = data.getString("specId")
            item["orderId"] = data.getString("orderId")
            // skuInfo is kept as a JSON object, while the other fields are copied as strings.
            item["skuInfo"] = data.getJSONObject("skuInfo")

            itemsByKey[cacheKey] = item
            itemList.add(item)
        }
    }

    private fun buildKey(data: JSONObject): String {
        val offerId = if (data.containsKey("offerId")) data.getString("offerId") else ""
        val specId = if (data.containsKey("specId")) data.getString("specId") else ""
        val index = if (data.containsKey("index")) data.getString("index") else ""
        return offerId + "_" + specId + "_" + index
    }
}
