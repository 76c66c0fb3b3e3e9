/*
 * Turns the "openMixBatchPop" action into an OpenMixBatchPopEvent on the default EventBus,
 * carrying the purchase type and the item model from the ability data.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.OpenMixBatchPopEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import de.greenrobot.event.EventBus

class OpenMixBatchPopAction : AbstractShopCartSkuAction() {

    override fun name(): String {
        return "openMixBatchPop"
    }

    override fun execute(purchaseType: String?, data: ShopCartAbilityData):IShopCartAction.ActionResult2 {
        EventBus.getDefault().post(OpenMixBatchPopEvent(purchaseType, data.itemModel))
        // The inherited FAILED_RESULT is returned whatever subscribers do with the event.
        return FAILED_RESULT
    }


}
