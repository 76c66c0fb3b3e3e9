/*
 * Builds a list item that hands every constructor value unchanged to ItemModel and adds nothing.
 */
package com.alibaba.wireless.cyber.model

import com.alibaba.fastjson.JSONObject

/**
 * With no arguments, it uses a generateItemModelId() id, null data and protocol, and itemType -1.
 */
class ListItemModel(modelId: Long = generateItemModelId(),
                    data: JSONObject? = null,
                    protocol: ComponentProtocol? = null,
                    itemType: Int = -1): ItemModel(modelId, data, protocol, itemType)
