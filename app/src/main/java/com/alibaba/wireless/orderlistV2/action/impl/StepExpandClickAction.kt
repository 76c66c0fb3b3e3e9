/*
 * Handles the "expand" action for an item. When the item's fields do not mark it as expanded,
 * execute returns a result and has no side effects. Otherwise it posts a SkuExpandEvent of
 * TYPE_EXPAND on the default EventBus and returns a different result.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlist.event.SkuExpandEvent
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.orderlistV2.query
import de.greenrobot.event.EventBus

class StepExpandClickAction : AbstractShopCartSkuAction() {

    override fun name(): String {
        return "expand"
    }

    override fun isDispatchItemModel(): Boolean {
        return true
    }

    override fun execute(
        purchaseType: String?,
        data: ShopCartAbilityData,
    ): IShopCartAction.ActionResult2 {
        // Example: fields {"expandStatus": true} makes isDefault false, so the event is posted. A
        // missing fields object, or a false or absent flag, takes the first branch instead.
        data.apply {
            if (isDefault(this)) {
                return IShopCartAction.ActionResult2(true, true, false, false, false)
            } else {
                EventBus.getDefault()
                    .post(SkuExpandEvent(SkuExpandEvent.TYPE_EXPAND, this))
                return IShopCartAction.ActionResult2(false, true, false)
            }
        }
    }

    // Collapsed unless fields.expandStatus is true
    private fun isDefault(
        model: ShopCartAbilityData,
    ): Boolean {
        val data = model.itemModel.data.query<JSONObject>("fields")
        return data?.getBooleanValue("expandStatus") != true
    }
}
