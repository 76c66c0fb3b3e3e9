/*
 * Runs the move-to-favorites cart action and picks one of three paths from the action data and the
 * item's type. Action data of "true" first checks that the item's fields report at least one
 * selected or failed SKU; if not, it shows a toast and fails. Action data starting with addCollect
 * logs a click with an spm-cnt built from the purchase type, stores the cart id in the
 * collectClick event's fields and asks for a full refresh. Otherwise a native-item posts an
 * AddCollectEvent on EventBus, and any other type just asks for a full refresh.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.context.CyberPageContext
import com.alibaba.wireless.orderlistV2.getContext
import com.alibaba.wireless.orderlistV2.getValue
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.AddCollectEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtil
import de.greenrobot.event.EventBus

class MoveToFavoritesAction : AbstractShopCartSkuAction() {

    override fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        val eventData = data.itemModel.data
        val actionData = data.actionData

        // Null action data counts as "false", so the count check runs only for the exact string
        // "true".
        if ("true" == (actionData?.toString() ?: "false")) {
            // A missing fields object or key counts as 0, so only items with neither count are
            // blocked.
            val skuCount = eventData?.getJSONObject("fields")?.getIntValue("skuCount") ?: 0
            val checkFailCount = eventData?.getJSONObject("fields")?.getIntValue("checkFailCount") ?: 0
            if (checkFailCount + skuCount == 0) {
                ToastUtil.showToast("当前没有选中的商品，无法移入收藏")
                return AbstractShopCartAction.FAILED_RESULT
            }
        }

        // An item without a string type fails here, before any branch is taken.
        val type = eventData.getValue("type") as String? ?: return AbstractShopCartAction.FAILED_RESULT

        if (actionData.toString().startsWith("addCollect")) {
            // 原有h5逻辑
            val purchaseType1 = purchaseType
            // With purchaseType "normal" this gives
            // a262eq.8239384/normal.1688_carts4_sku.addCollect; a null purchase type shows up as
            // the text null.
            val spmCnt = "a262eq.8239384/$purchaseType1.1688_carts4_sku.addCollect"
            val variableMap = mutableMapOf<String, String>()
            variableMap["spm-cnt"] = spmCnt
            DataTrack.getInstance().viewClick("", "addCollect", variableMap)

            // Everything after the first colon is the cart id, so "addCollect:123" gives "123";
            // with no colon the whole string comes back.
            val cartId = actionData.toString().substringAfter(":")
            // MOVE_TO_FAVORITES is collectClick, so this is events.collectClick.0.fields, the
            // first event's fields.
            val fields = "events." + MoveToFavoritesAction.MOVE_TO_FAVORITES + ".0.fields"
            val eventFields = eventData.getValue(fields) as JSONObject?
            eventFields?.let {
                it["cartId"] = cartId
            }
            return AbstractShopCartAction.DEFAULT_REFRESH_ALL_SUCCESS
        } else if (type.toString() == "native-item") {
            // native-item的情况
            // 本地行为
            val pageContext  = getContext(data.widgetNode) as CyberPageContext
            pageContext.getPageContainer()
            EventBus.getDefault()
                .post(AddCollectEvent("", data.itemModel, data.widgetNode))
            // Returns the failure result after posting the event; the work is left to whoever
            // receives AddCollectEvent.
            return AbstractShopCartAction.FAILED_RESULT
        } else {
            // h5
            return AbstractShopCartAction.DEFAULT_REFRESH_ALL_SUCCESS
        }
    }

    /**
     * This differs from MOVE_TO_FAVORITES, which names the event key read from the item rather
     * than the action.
     */
    override fun name(): String {
        return "moveToFavorites"
    }

    companion object {
        const val MOVE_TO_FAVORITES = "collectClick"
    }
}
