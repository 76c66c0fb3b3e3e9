/*
 * Defines a list item model with fixed defaults for id, protocol and type, marked as a list item
 * that load-more handling ignores. isLastType is a flag that callers set and that starts as false.
 */
package com.alibaba.wireless.workbench.v2.req

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

class HistoryLoadMoreDomeItemModel(
    modelId: Long = Long.MAX_VALUE - 1,
    data: JSONObject = JSONObject(),
    protocol: ComponentProtocol = ComponentProtocol(
        "new_arrived_load_more_done",
        "native",
        "full_column"
    ),
    protocolType: Int = Int.MAX_VALUE - 1
) : ItemModel(modelId, data, protocol, protocolType) {

    private var isLastType = false

    init {
        setLastType(false)
        isListItemModel = true
        isIgnoreLoadMore = true
    }

    fun setLastType(lastType: Boolean) {
        isLastType = lastType
    }

    fun isLastType(): Boolean {
        return isLastType
    }
}
