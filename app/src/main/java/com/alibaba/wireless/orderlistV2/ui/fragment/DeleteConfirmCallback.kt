/*
 * Handles the two buttons of a delete confirmation popup raised by a DeleteNotEnoughEvent. Cancel
 * only dismisses the window. Confirm derives the item key from the event's item data, dismisses,
 * then posts a deleteClick/deleteItem ability action to the fragment's data model for that item.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import com.alibaba.wireless.orderlistV2.event.DeleteNotEnoughEvent
import com.alibaba.wireless.orderlistV2.buildItemKey
import com.alibaba.wireless.orderlistV2.callback.PopWindowCallback
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.orderlistV2.pop.DeleteConfirmPopWindow
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

internal class DeleteConfirmCallback(
    private val event: DeleteNotEnoughEvent,
    private val window: DeleteConfirmPopWindow,
    private val fragment: BaseShopCartTabFragment,
) : PopWindowCallback {

    override fun onCancel() {
        window.dismiss()
    }

    override fun onConfirm() {
        val itemModel = event.itemModel
        val data = itemModel.data
        val itemKey = buildItemKey(data)
        window.dismiss()
        // When the event has no widget node, an empty WeakReference is passed, so the action never
        // receives null for that argument.
        fragment.dataModel.postAction(
            ShopCartAbilityData(
                itemKey,
                "deleteClick",
                "deleteItem",
                event.itemModel,
                "",
                event.widgetNode ?: WeakReference<DXWidgetNode>(null)
            )
        )
    }
}
