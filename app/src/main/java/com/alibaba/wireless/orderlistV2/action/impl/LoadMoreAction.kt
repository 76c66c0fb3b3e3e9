/*
 * Defines a cart action named "nextPage" that does no work itself and returns a fixed result.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Ignores every argument and always returns DEFAULT_SUCCESS_TO_REQUEST.
 */
class LoadMoreAction : AbstractShopCartAction() {
    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // The same value comes back on every call, and the weak widget reference is never
        // dereferenced.
        return DEFAULT_SUCCESS_TO_REQUEST
    }

    /**
     * The name is a literal rather than LOAD_MORE, so editing one without the other makes them
     * disagree.
     */
    override fun name(): String {
        return "nextPage"
    }

    /**
     * LOAD_MORE exposes the action name without needing an instance.
     */
    companion object {
        /**
         * Same string that name() returns.
         */
        const val LOAD_MORE = "nextPage"
    }
}
