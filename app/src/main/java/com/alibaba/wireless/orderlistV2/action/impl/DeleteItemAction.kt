/*
 * Handles a delete click on an item. The "deleteAll" action data posts a DeleteShopEvent for the
 * whole item and stops there. Any other value returns a result that lets the caller go on to its
 * request. Both paths first record click tracking when a purchase type is given.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.text.TextUtils
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartSkuAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.DeleteShopEvent
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.ut.DataTrack
import de.greenrobot.event.EventBus

/**
 * 删除商品
 */
open class DeleteItemAction : AbstractShopCartSkuAction() {

    companion object {

        const val DELETE_ITEM = "deleteClick"
    }

    override fun execute(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {

        // Because of the safe cast, action data that is not a String falls into the single-delete
        // branch.
        if ((data.actionData as?String) == "deleteAll") {
            EventBus.getDefault().post(DeleteShopEvent("", data.itemModel, data.widgetNode))
            viewClick("deleteAll", purchaseType)
            return FAILED_RESULT

        } else {
            viewClick("delete", purchaseType)
            return DEFAULT_SUCCESS_TO_REQUEST
        }

    }

    override fun name(): String {
        return "deleteItem"
    }


    private fun viewClick(viewName: String, type: String?) {
        // With a null or empty purchase type no tracking event is sent.
        if (TextUtils.isEmpty(type)) {
            return
        }
        // For type "x" and view "delete" the value is "a262eq.8239384/x.1688_carts4_sku.delete".
        val spmCnt = "a262eq.8239384/$type.1688_carts4_sku.$viewName"
        val params = LinkedHashMap<String, String>()
        params["spm-cnt"] = spmCnt
        DataTrack.getInstance().viewClick("", viewName, params)
    }
}
