/*
 * Immutable value with an item model, a purchase type and a weakly held widget node, all non-null.
 * The node can still be collected, so get() may return null.
 */
package com.alibaba.wireless.orderlistV2.event

import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

data class DeleteShopEvent(
    val purchaseType: String,
    val itemModel: ItemModel,
    val widgetNode: WeakReference<DXWidgetNode>
)
