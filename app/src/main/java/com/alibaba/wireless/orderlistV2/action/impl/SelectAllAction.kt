/*
 * Reuses CheckClickAction's execute for the "selectAll" action but replaces its result with a
 * fixed four-argument ActionResult2.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class SelectAllAction : CheckClickAction() {

   override fun name(): String {
      return "selectAll"
   }

   override fun execute(
      purchaseType: String?,
      widgetNodeReference: WeakReference<DXWidgetNode>,
      itemData: JSONObject?,
      actionData: Any?,
      context: Context?
   ): IShopCartAction.ActionResult2 {
      // The parent's result is discarded, so this call is kept only for what it does besides
      // returning.
      super.execute(purchaseType, widgetNodeReference, itemData, actionData, context)
      return IShopCartAction.ActionResult2(true, false, true, true)
   }
}
