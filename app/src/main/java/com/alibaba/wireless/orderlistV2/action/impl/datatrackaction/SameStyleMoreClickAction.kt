/*
 * Sends a click tracking event with component 1688_carts4_sku and detail moreSameStyle.
 * super.execute runs first so viewClick can reach the page's purchase type; with type P, spm-cnt
 * ends in "P.1688_carts4_sku.moreSameStyle".
 */
package com.alibaba.wireless.orderlistV2.action.impl.datatrackaction

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode

import java.lang.ref.WeakReference

class SameStyleMoreClickAction : AbstractDataTrackAction() {

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        super.execute(purchaseType, widgetNodeReference, itemData, actionData, context)
        viewClick(C_NAME,D_NAME)
        // The result is FAILED_RESULT whatever the tracking call does.
        return FAILED_RESULT
    }

    override fun name() = "sameStyleMoreClick"

    companion object{
        const val D_NAME = "moreSameStyle"
        const val C_NAME = "1688_carts4_sku"
    }
}
