/*
 * Handles the "bannerOperate" cart action: when the action data is "close" or "open", it removes
 * cartActionTip from the item's fields, sets the item's data to a JSONObject built from the old
 * one, and posts a BannerOperateEvent on the default EventBus. Any other action data leaves the
 * item untouched, and the default state is always returned.
 */
package app.cart.action

import app.cart.event.BannerOperateEvent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import de.greenrobot.event.EventBus

class BannerOperateAction : AbstractShopCartAction() {
    override fun name(): String {
        return "bannerOperate"
    }

    override fun createResult(key: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {

        val itemModel: ItemModel = data.itemModel
        val jsonObject = itemModel.data
        val actionData: Any? = data.actionData
        val type = if (actionData != null) actionData.toString() else null
        // The checks compare the raw actionData, so only a String equal to "close" or "open"
        // passes; type is just its text for the event.
        if ("close" == actionData || "open" == actionData) {
            removeCartActionTip(jsonObject)
            itemModel.data = JSONObject(jsonObject)
            EventBus.getDefault().post(BannerOperateEvent(itemModel, type))
        }
        return ShopCartActionPresets.defaultState
    }

    /**
     * A null object or a missing fields object leaves nothing to remove, and no error is raised.
     */
    fun removeCartActionTip(jsonObject: JSONObject?) {
        jsonObject?.getNestedValue<JSONObject>(
            "fields"
        )?.remove("cartActionTip")
    }
}
