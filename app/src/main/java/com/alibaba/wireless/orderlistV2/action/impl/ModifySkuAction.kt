/*
 * Lets the modifySku cart action add tracking data to an item without doing any other work. It
 * takes the first entry of the item's events.modifySku array. When that entry's eventType equals
 * this action's name, it writes the current page data into the entry's fields under "from".
 * Whatever the item data holds, execute returns DEFAULT_SUCCESS_TO_REQUEST.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.getValue
import com.alibaba.wireless.ut.extra.api.CurrentPageInfoManager
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class ModifySkuAction : AbstractShopCartAction() {
    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // The path is built from MODIFY_SKU, so with the constant below it reads events.modifySku.
        val eventsModifySku = itemData.getValue("events." + MODIFY_SKU) as JSONArray?
        val firstData = eventsModifySku?.getOrNull(0)
        // With no first event there is nothing to annotate, yet the action still reports success.
        if (firstData == null) {
            return DEFAULT_SUCCESS_TO_REQUEST
        }
        if (firstData is JSONObject) {
            val tracking = firstData.getValue("eventType") as String?
            if (tracking == name()) {
                val trackParam =
                    firstData.getValue("fields") as JSONObject?
                val pageData = CurrentPageInfoManager.getInstance().getPageData();
                // If either the page data or the fields object is null, the item is left as it was
                // and the result does not change.
                if (pageData != null && trackParam != null) {
                    trackParam["from"] = pageData
                }

            }
        }
        return DEFAULT_SUCCESS_TO_REQUEST
    }

    /**
     * Same constant as the event key, which the eventType check above relies on.
     */
    override fun name(): String {
        return MODIFY_SKU
    }

    companion object {
        const val MODIFY_SKU = "modifySku"
    }
}
