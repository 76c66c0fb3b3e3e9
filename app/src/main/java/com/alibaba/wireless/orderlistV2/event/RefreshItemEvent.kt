/*
 * Data-only event pairing a nullable purchase type with the ItemModel that changed.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.wireless.cyber.model.ItemModel

data class RefreshItemEvent(
    val purchaseType: String?,  // 购买类型
    val itemModel: ItemModel  // 变化的itemModel
)
