package com.alibaba.wireless.orderlistV2.action

import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData

/**
 * sku维度的功能Action 点击是按钮是Sku维度
 */
abstract class AbstractShopCartSkuAction: AbstractShopCartAction() {
    /**
     * The dispatcher builds a SKU action's result through the ShopCartAbilityData overload of
     * execute.
     */
    override fun createResult(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 =
        execute(purchaseType, data)

    abstract fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2


    open fun isDispatchItemModel()= false
}
