/*
 * Answers the "openPopupWindow" action by posting an OpenSummaryPopEvent that holds only the
 * purchase type to the default EventBus, then returns the inherited FAILED_RESULT.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.event.OpenSummaryPopEvent
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

class OpenSummaryAction : AbstractShopCartAction() {
    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // The widget reference, item data, action data and context are ignored, and a null
        // purchaseType is passed on unchanged.
        EventBus.getDefault().post(OpenSummaryPopEvent(purchaseType))
        return FAILED_RESULT
    }

    override fun name(): String {
        return "openPopupWindow"
    }

}
