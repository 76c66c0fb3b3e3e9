package app.cart.event

import com.alibaba.wireless.cyber.model.ItemModel

/**
 * 拉起主选中营销构建弹框
 */
data class OpenMixBatchPopEvent(
    val purchaseType: String?,
    val itemModel: ItemModel
)
