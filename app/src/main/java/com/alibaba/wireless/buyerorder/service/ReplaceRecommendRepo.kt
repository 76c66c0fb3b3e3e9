/*
 * Gathers replacement-recommendation details for order cards in a list. collectReplaceDetails
 * keeps only total cards flagged for recommendations and returns the ones already in
 * cachedDetails. For each other card it sends one asynchronous request. The response goes to
 * RecommendResponseListener with this repo and the order id. requestedIds keeps an order from
 * being requested more than once.
 */
package com.alibaba.wireless.buyerorder.service

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.buyerorder.util.OrderIdExtractor
import service.ServiceLocator

class ReplaceRecommendRepo {

    val cachedDetails = mutableMapOf<String, JSONObject>()
    // Orders whose replacement offers have already been requested
    val requestedIds = mutableSetOf<String>()

    val recommendations = MutableLiveData<Map<String, JSONObject>>()

    fun getCachedDetail(orderId: String): JSONObject? = cachedDetails[orderId]

    fun collectReplaceDetails(items: List<ItemModel>): Map<String, JSONObject> {
        val result = mutableMapOf<String, JSONObject>()
        for (item in items) {
            val itemAny = item.data
            if (itemAny !is JSONObject) continue
            // A card must be an order_list_total_card whose
            // nativeMainOrderVO.orderExtension.showReplaceRecommend is true; a missing flag counts
            // as false.
            if (item.protocol?.componentType != "order_list_total_card") continue
            val orderId = OrderIdExtractor.extractOrderId(itemAny) ?: continue
            val nativeOrder = itemAny.getJSONObject("nativeMainOrderVO") ?: continue
            if (nativeOrder.getJSONObject("orderExtension")?.getBoolean("showReplaceRecommend") != true) continue

            val cached = getCachedDetail(orderId)
            if (cached != null) { result[orderId] = cached; continue }

            if (!requestedIds.contains(orderId)) {
                // Takes every non-empty offerId of the entry orders, e.g. ["123", "", "abc"] gives
                // ["123", "abc"].
                val offerId = itemAny.getJSONArray("nativeEntryOrderVO")
                    ?.let { arr -> (0 until arr.size).mapNotNull { arr.getJSONObject(it)?.getString("offerId")?.takeIf { o -> o.isNotEmpty() } } }
                    ?: emptyList()
                if (offerId.isNotEmpty()) {
                    // Marked before the call, so a repeat scan while the request is pending does
                    // not send it again; an order with no offer ids is never marked and is checked
                    // again on every call.
                    requestedIds.add(orderId)
                    val service = ServiceLocator.get(NetService::class.java)
                    val api = MtopApi().apply {
                        API_NAME = "mtop.alibaba.cbu.marketing.hentiao.cartorderreplace"
                        VERSION = "1.0"
                        NEED_ECODE = false
                        NEED_SESSION = true
                    }
                    val items = JSONArray().apply {
                        // Ids that do not parse as Long are dropped here, so "abc" never reaches
                        // the request; if none parse, the array is sent empty.
                        offerId.forEach { it.toLongOrNull()?.let { id -> add(id) } }
                    }
                    api.put("offerIds", items.toJSONString())
                    api.put("sceneType","order")
                    service.asynConnect(NetRequest(api, JSONObject::class.java), RecommendResponseListener(this, orderId))
                }
            }
        }
        return result
    }
}
