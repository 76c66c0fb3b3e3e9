/*
 * Handles the similar-more click action: when the patch hook supports id "1", the whole call goes
 * to the hook. Otherwise the base execute runs, then viewClick is called with the two companion
 * constants, and FAILED_RESULT is returned. name() gives the action's string key, with the same
 * hook check under id "2".
 */
package com.alibaba.wireless.orderlistV2.action.impl.datatrackaction

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class SimilarMoreClickAction : AbstractDataTrackAction() {

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook gets the receiver first, then the arguments in declaration order. The cast
            // means the hook must return an ActionResult2 or this line throws ClassCastException.
            return surgeon!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(this, purchaseType, widgetNodeReference, itemData, actionData, context)
            ) as IShopCartAction.ActionResult2
        }
        // The base call runs before the tracking call, and its return value is not used here.
        super.execute(purchaseType, widgetNodeReference, itemData, actionData, context)
        viewClick(C_NAME, D_NAME)
        // Every path that the hook does not take returns this result, whatever the base call or
        // viewClick did.
        return AbstractShopCartAction.FAILED_RESULT
    }

    override fun name(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this)) as String
        }
        // The fixed key for this action, returned when the hook does not claim id "2".
        return "similarMoreClick"
    }

    companion object {
        // Hot-patch hook; calls are forwarded to it when a patch is installed
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        const val C_NAME = "1688_carts4_sku"
        const val D_NAME = "moreSimilar"
    }
}
