/*
 * Extends the shared item model with a mutable integer index, starting at zero, that callers can
 * set.
 */
package com.alibaba.wireless.workbench.v2.vm

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel

class PublishItemModel(modelId: Long, data: JSONObject?, protocol: ComponentProtocol?, itemType: Int) : ItemModel(modelId, data, protocol, itemType) {

    var index: Int = 0

}
