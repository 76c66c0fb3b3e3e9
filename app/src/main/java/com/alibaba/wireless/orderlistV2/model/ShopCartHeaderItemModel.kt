/*
 * Describes the shop cart header as a native full-column list item, with a fixed default id and
 * type set one below their maximum values.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

class ShopCartHeaderItemModel(
    modelId: Long = Long.MAX_VALUE - 1,
    data: JSONObject? = JSONObject(),
    protocol: ComponentProtocol? = ComponentProtocol("shopCartHeaderView", "native", "full_column"),
    protocolType: Int = Int.MAX_VALUE - 1
) :
    ItemModel(modelId, data, protocol, protocolType) {

    /**
     * These flags are set after the superclass constructor runs, so the item is always a list item
     * that load-more ignores.
     */
    init {
        this.isListItemModel = true
        this.isIgnoreLoadMore = true
    }
}
