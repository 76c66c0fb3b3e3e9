/*
 * Handles the "nextErrorSku" action by posting a FindNextErrorEvent on the default EventBus. None
 * of the execute arguments are read, and the call returns the inherited FAILED_RESULT.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.FindNextErrorEvent
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

class NextErrorSkuAction : AbstractShopCartAction() {
    override fun name(): String {
        return "nextErrorSku"
    }

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?,
    ): IShopCartAction.ActionResult2 {
        // The event always carries an empty string, so subscribers get no item-specific data from
        // this action.
        EventBus.getDefault().post(FindNextErrorEvent(""))
        return FAILED_RESULT
    }
}
