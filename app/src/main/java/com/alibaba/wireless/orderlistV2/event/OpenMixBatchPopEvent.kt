/*
 * Data-only event pairing a nullable purchase type with one cart ItemModel; equality compares both
 * fields.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.wireless.cyber.model.ItemModel

data class OpenMixBatchPopEvent(
    val purchaseType: String?,  // 购买类型
    val itemModel: ItemModel  // 购物车货品
)
