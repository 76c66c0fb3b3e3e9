/*
 * Process-wide holder for the H5 share configuration and for the order items picked for sharing.
 * updateOneOrder toggles an item: the first call with a given order id and sub-order key stores a
 * trimmed copy of its fields, and a second call with the same keys removes it. selectedOrdersMap
 * gives lookup by key, while selectedOrders keeps the same copies in selection order, so both must
 * change together.
 */
package com.alibaba.wireless.buyerorder.service

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject

object OrderShareCache {

    // h5分享的配置
    var shareConfig = JSONObject()

    fun clearSelectedOrders() {
        selectedOrdersMap.clear()
        selectedOrders.clear()
    }

    // 选中的订单集合
    val selectedOrders = mutableListOf<JSONObject>()

    // 订单key到选中订单的映射
    val selectedOrdersMap = mutableMapOf<String, JSONObject>()

    // 根据订单id和子订单key加入或删除订单
    fun updateOneOrder(data: JSONObject) {
        val subKey = getSubOrderKey(data)
        // Items without an order id are ignored.
        val orderId = data.getString("orderId") ?: return
        // 订单id+子订单key SubOrderKey = offerId + specId + index
        if (TextUtils.isEmpty(subKey)) return

        // e.g. orderId "O1", offerId "5", no specId, index "2" gives subKey "5__2" and orderKey
        // "O1_5__2".
        val orderKey = "${orderId}_${subKey}"

        if (!selectedOrdersMap.keys.contains(orderKey)) {
            // Only the fields listed here are kept, and this copy, not the incoming object, is
            // what the map and list share.
            selectedOrdersMap[orderKey] = JSONObject().also {
                it["auctionTitle"] = data.getString("auctionTitle")
                it["specInfo"] = data.getString("specInfo")
                it["quantity"] = data.getString("quantity")
                it["mainSummImageUrl"] = data.getString("mainSummImageUrl")
                it["formatActualPaidUnitPrice"] = data.getString("formatActualPaidUnitPrice")
                it["unitPriceInteger"] = data.getString("unitPriceInteger")
                it["unitPriceDecimal"] = data.getString("unitPriceDecimal")
                it["offerId"] = data.getString("offerId")
                it["specId"] = data.getString("specId")
                it["orderId"] = data.getString("orderId")
                it["skuInfo"] = data.getJSONObject("skuInfo")
            }
            selectedOrders.add(selectedOrdersMap[orderKey]!!)
        } else {
            val deleteOrder = selectedOrdersMap[orderKey] ?: return
            selectedOrdersMap.remove(orderKey)
            selectedOrders.remove(deleteOrder)
        }
    }

    /**
     * A missing field becomes an empty segment, so the result always contains two underscores.
     */
    private fun getSubOrderKey(data: JSONObject): String {
        // 子订单key SubOrderKey = offerId + specId + index
        return "${
            (if (data.containsKey("offerId")) data.getString("offerId") else "")
        }_${
            ((if (data.containsKey("specId")) data.getString("specId") else ""))
        }_${if (data.containsKey("index")) data.getString("index") else ""}"
    }
}
