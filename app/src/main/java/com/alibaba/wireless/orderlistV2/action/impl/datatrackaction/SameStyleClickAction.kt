/*
 * Sends a click tracking event with component 1688_carts4_sku and detail recommendSameStyle, after
 * super.execute has stored the node. That order lets viewClick read the purchase type; with type
 * P, spm-cnt ends in "P.1688_carts4_sku.recommendSameStyle".
 */
package com.alibaba.wireless.orderlistV2.action.impl.datatrackaction

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode

import java.lang.ref.WeakReference

class SameStyleClickAction : AbstractDataTrackAction() {

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        super.execute(purchaseType, widgetNodeReference, itemData, actionData, context)
        viewClick(C_NAME,D_NAME)
        return FAILED_RESULT
    }

    override fun name() = "sameStyleClick"

    companion object{
        /**
         * The same detail name is used by SameStyleExposeAction, so click and exposure events
         * share one spm-cnt.
         */
        const val D_NAME = "recommendSameStyle"
        const val C_NAME = "1688_carts4_sku"
    }
}
