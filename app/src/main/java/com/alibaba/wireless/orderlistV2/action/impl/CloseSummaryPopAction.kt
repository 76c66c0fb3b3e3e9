/*
 * Closes the cart summary popup by posting an OpenSummaryPopEvent on the default EventBus, leaving
 * the work to whichever subscriber handles that event.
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

/**
 *
 * 购物车详情弹框的关闭
 *
 */
class CloseSummaryPopAction : AbstractShopCartAction() {
    /**
     * No argument is read, so the event is posted on every call and FAILED_RESULT comes back
     * whatever the input.
     */
    override fun execute(purchaseType: String?, widgetNodeReference: WeakReference<DXWidgetNode>, itemData: JSONObject?, actionData: Any?, context: Context?): IShopCartAction.ActionResult2 {
        EventBus.getDefault().post(OpenSummaryPopEvent())
        return FAILED_RESULT
    }

    override fun name(): String {
        return "closePopupWindow"
    }
}
