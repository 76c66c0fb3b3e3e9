/*
 * An order list item whose identity check can match by order id instead of using the default
 * comparison.
 */
package com.alibaba.wireless.buyerorder.service

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.buyerorder.util.OrderIdExtractor

class OrderItemModel(
    modelId: Long,
    data: JSONObject?,
    protocol: ComponentProtocol?
) : ItemModel(modelId, data, protocol, -1) {

    var key: String? = ""

    // key 为空时使用默认比较；否则按对方数据提取的 key 比较，相同则同步对方的状态
    override fun areItemModelTheSame(other: ItemModel): Boolean {
        if (TextUtils.isEmpty(this.key)) {
            return super.areItemModelTheSame(other)
        }

        val key = OrderIdExtractor.extractOrderId(other.data)
        // Suppose both keys are "123". This item then takes over the other's model id, protocol,
        // attach and exposure flags and indexes before returning true, so a matching comparison
        // also changes this item.
        if (this.key == key) {
            modelId = other.modelId
            protocol = other.protocol
            protocolType = other.protocolType
            isAttach = other.isAttach
            isExposed = other.isExposed
            isImpressionEurlExposed = other.isImpressionEurlExposed
            isListItemModel = other.isListItemModel
            indexes = other.indexes
            isUTEventCenterRegistered = other.isUTEventCenterRegistered
            return true
        }
        return false
    }
}
