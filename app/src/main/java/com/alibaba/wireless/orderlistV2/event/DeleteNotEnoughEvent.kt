/*
 * Immutable value pairing an item model with an optional purchase type and an optional, weakly
 * held widget node.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

data class DeleteNotEnoughEvent(
    val purchaseType: String?,
    val itemModel: ItemModel,
    val widgetNode: WeakReference<DXWidgetNode>?
)
