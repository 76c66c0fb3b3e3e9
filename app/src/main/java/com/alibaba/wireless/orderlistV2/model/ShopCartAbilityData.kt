/*
 * Carries one item's action request; action defaults to originAction, and the widget node is held
 * only weakly.
 */
package com.alibaba.wireless.orderlistV2.model

import com.alibaba.wireless.cyber.model.ItemModel
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

data class ShopCartAbilityData(
    val itemId: String,
    val originAction: String,
    val action: String = originAction,
    val itemModel: ItemModel,
    var actionData: Any?,
    val widgetNode:WeakReference<DXWidgetNode>
)
