/*
 * Sends a click tracking event for the find-same entry, then returns FAILED_RESULT. Calling
 * super.execute first stores the node that viewClick needs, so for a purchase type P the spm-cnt
 * ends in "P.1688_carts4_moreOperate.findSame".
 */
package com.alibaba.wireless.orderlistV2.action.impl.datatrackaction

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode

import java.lang.ref.WeakReference

class FindSimilarClickAction : AbstractDataTrackAction() {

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

    override fun name() = "findSimilarClick"

    companion object{
        const val C_NAME = "1688_carts4_moreOperate"
        const val D_NAME = "findSame"
    }
}
