/*
 * Handles the shop-cart "findSameStyle" action by posting a RefreshItemEvent for the action's item
 * on the default EventBus, leaving the refresh to that event's subscribers. Unless the surgeon
 * hook takes the call, execute returns FAILED_RESULT after posting.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.RefreshItemEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData

import de.greenrobot.event.EventBus

class FindSameStyleAction : AbstractShopCartSkuAction() {

    override fun name(): String {
        val surgeon = `$surgeonFlag`
        // If InstrumentAPI.support accepts the companion's surgeon for this id, surgeon$dispatch
        // runs in place of the body and its result is cast and returned. Otherwise the fixed name
        // below is used.
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String;
        }
        return "findSameStyle";
    }

    override fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, purchaseType, data)) as IShopCartAction.ActionResult2;
        }
        val itemModel: ItemModel = data.itemModel
        // purchaseType is passed on as given, even when null. FindSimilarAction substitutes an
        // empty string instead.
        EventBus.getDefault().post(RefreshItemEvent(purchaseType, itemModel))
        return AbstractShopCartAction.FAILED_RESULT
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

    }
}
