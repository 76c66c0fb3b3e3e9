/*
 * Defines the "reload" action, which does no work of its own and only returns a fixed seven-flag
 * ActionResult2, built fresh on each call.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class ReloadAction : AbstractShopCartAction() {

   override fun name(): String {
      return RELOAD
   }

   override fun execute(
      purchaseType: String?,
      widgetNodeReference: WeakReference<DXWidgetNode>,
      itemData: JSONObject?,
      actionData: Any?,
      context: Context?
   ): IShopCartAction.ActionResult2 {
      return IShopCartAction.ActionResult2(true, false, true, false, false, true, false)
   }

   companion object {
      /**
       * name() returns this constant, so the identifier string is defined in one place.
       */
      const val RELOAD = "reload"
   }
}
