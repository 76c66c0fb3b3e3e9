/*
 * Builds a list item model with fixed defaults, a native full-column protocol, ids just below the
 * numeric maximum, and flags marking it a list item that skips load-more.
 */
package com.alibaba.wireless.workbench.v2.req

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

class NewArrivedLoadMoreDomeItemModel(
    modelId: Long = Long.MAX_VALUE - 1,
    data: JSONObject = JSONObject(),
    protocol: ComponentProtocol = ComponentProtocol("new_arrived_load_more_done", "native", "full_column"),
    protocolType: Int = Int.MAX_VALUE - 1
) : ItemModel(modelId, data, protocol, protocolType) {
    /**
     * Runs after the ItemModel constructor, so these flags replace any values it set.
     */
    init {
        isListItemModel = true
        isIgnoreLoadMore = true
    }

}
