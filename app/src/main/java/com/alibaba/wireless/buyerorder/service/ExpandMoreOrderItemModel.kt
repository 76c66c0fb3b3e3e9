/*
 * Item model for the native full-column expand-more row, defaulting to a fixed id, empty data and
 * this protocol. It carries the list index that ExpandMoreOrderView stores and posts back when
 * tapped.
 */
package com.alibaba.wireless.buyerorder.service

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

/**
 * expand more order item model
 */
class ExpandMoreOrderItemModel constructor(modelId: Long = Long.MAX_VALUE - 1, data: JSONObject = JSONObject(), protocol: ComponentProtocol = ComponentProtocol("expandMoreOrder", "native", "full_column"), protocolType: Int = Int.MAX_VALUE - 1): ItemModel(modelId, data, protocol, protocolType) {
    var indexOfList: Int = 20

    /**
     * Both superclass flags are set on every instance, whatever the caller passes.
     */
    init {
        super.isListItemModel = true
        super.isIgnoreLoadMore = true
    }
}
