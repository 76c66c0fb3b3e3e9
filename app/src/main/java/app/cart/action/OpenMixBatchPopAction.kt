/*
 * Handles the "openMixBatchPop" cart action by posting an OpenMixBatchPopEvent carrying the
 * instance id and item model on the default EventBus, then returning the default state.
 */
package app.cart.action

import app.cart.event.OpenMixBatchPopEvent
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import de.greenrobot.event.EventBus

class OpenMixBatchPopAction : AbstractShopCartAction() {
    override fun name(): String {
        return "openMixBatchPop"
    }

    /**
     * instanceId may be null and is handed to the event unchanged.
     */
    override fun createResult(instanceId: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        val itemModel: ItemModel = data.itemModel
        EventBus.getDefault().post(OpenMixBatchPopEvent(instanceId, itemModel))
        return ShopCartActionPresets.defaultState
    }
}
