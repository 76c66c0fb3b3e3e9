package com.alibaba.wireless.orderlistV2.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

abstract class AbstractShopCartAction : ShopCartActionPresets() {

    /**
     * Final and always returns a default failed result, so subclasses are driven only through
     * createResult.
     */
    final override fun execute(
        purchaseType : String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        data: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 = IShopCartAction.ActionResult2()

    /**
     * Called by the dispatcher instead of execute, with the full ability data rather than the
     * separate item fields.
     */
    abstract fun createResult(purchaseType: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2

}
