/*
 * This list item model can match another item by order id instead of the base comparison, and it
 * takes over that item's bookkeeping state when they match.
 */
package com.alibaba.wireless.buyerorder.service

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.buyerorder.util.parserOrderIdFromJson
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

class OrderListItemModel : ItemModel {

    /**
     * 本次变化导致的新订单带来的orderId
     */
    var thisOrderId: String? = ""

    constructor(
        modelId: Long,
        data: JSONObject?,
        protocol: ComponentProtocol?,
        itemType: Int
    ) : super(modelId, data, protocol, itemType)

    /**
     * If thisOrderId is null or empty, the base rule decides. Otherwise only an equal order id
     * parsed from the other item's data counts as a match; for example, "123" against "123"
     * returns true.
     */
    override fun areItemModelTheSame(other: ItemModel): Boolean {
        if (TextUtils.isEmpty(thisOrderId)) {
            return super.areItemModelTheSame(other)
        }

        val orderId = parserOrderIdFromJson(other.data)

        if (thisOrderId != null && orderId != null && thisOrderId == orderId){
            // On a match this model adopts the other item's id, protocol and exposure and
            // registration flags, so that state carries over to the new data.
            this.modelId = other.modelId
            this.protocol = other.protocol
            this.protocolType = other.protocolType
            this.isAttach = other.isAttach
            this.isExposed = other.isExposed
            this.isImpressionEurlExposed = other.isImpressionEurlExposed
            this.isListItemModel = other.isListItemModel
            this.indexes = other.indexes
            this.isUTEventCenterRegistered = other.isUTEventCenterRegistered

            return true
        }

        // A differing or unparsable order id returns false without falling back to the base rule.
        return false
    }
}
