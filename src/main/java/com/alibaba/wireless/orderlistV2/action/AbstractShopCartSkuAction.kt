package com.alibaba.wireless.orderlistV2.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * sku维度的功能Action 点击是按钮是Sku维度
 */
abstract class AbstractShopCartSkuAction: AbstractShopCartAction() {
    /**
     * The view-based entry point always reports failure with no refresh; SKU actions do their work
     * in the ShopCartAbilityData overload instead.
     */
    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.Result {
        return IShopCartAction.Result(success = false, refreshData = false, refreshDataToRequest = false)
    }

    abstract fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.Result


    open fun isDispatchItemModel()= false
}
