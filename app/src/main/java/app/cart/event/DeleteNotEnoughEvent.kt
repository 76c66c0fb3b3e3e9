/*
 * Data event holding an item model and an optional weak reference to its widget node.
 */
package app.cart.event

import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * 商品删除事件
 */
data class DeleteNotEnoughEvent private constructor(
    val purchaseType: String?,
    val itemModel: ItemModel,
    val widgetNode: WeakReference<DXWidgetNode>?
) {
    /**
     * Public constructor; it sets purchaseType to the empty string.
     */
    constructor(itemModel: ItemModel, widgetNode: WeakReference<DXWidgetNode>?) : this("", itemModel, widgetNode)
}
