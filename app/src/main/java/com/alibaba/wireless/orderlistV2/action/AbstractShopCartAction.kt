package com.alibaba.wireless.orderlistV2.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.getContext
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

abstract class AbstractShopCartAction : ShopCartActionPresets() {

    /**
     * The view-based form; an action that does not override it fails and leaves the page as it is.
     */
    override fun execute(
        purchaseType : String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        data: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 = FAILED_RESULT

    /**
     * Called by the dispatcher instead of execute, with the full ability data rather than the
     * separate item fields. By default it runs the view-based execute on the item's data, with the
     * context of the page that renders the node.
     */
    open fun createResult(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 =
        execute(purchaseType, data.widgetNode, data.itemModel.data, data.actionData, getContext(data.widgetNode))

    companion object {
        /** The result of an action that leaves the page as it is (no refresh, no request). */
        @JvmField
        val FAILED_RESULT: IShopCartAction.ActionResult2 = ShopCartActionPresets.defaultState

        /** Success, nothing more to do. */
        @JvmField
        val DEFAULT_SUCCESS: IShopCartAction.ActionResult2 = ShopCartActionPresets.selectedState

        /** Success; the page asks the server for fresh data. */
        @JvmField
        val DEFAULT_SUCCESS_TO_REQUEST: IShopCartAction.ActionResult2 = ShopCartActionPresets.expandedState

        /** Success; the page refreshes at once and asks the server for fresh data. */
        @JvmField
        val DEFAULT_REFRESH_ALL_SUCCESS: IShopCartAction.ActionResult2 = ShopCartActionPresets.expandedBulkState
    }
}
