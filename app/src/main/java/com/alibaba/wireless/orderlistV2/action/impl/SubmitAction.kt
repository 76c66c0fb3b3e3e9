/*
 * Defines the "submit" action, which ignores every argument and always returns the inherited
 * DEFAULT_SUCCESS_TO_REQUEST constant.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class SubmitAction : AbstractShopCartAction() {
   override fun execute(
      purchaseType: String?,
      widgetNodeReference: WeakReference<DXWidgetNode>,
      itemData: JSONObject?,
      actionData: Any?,
      context: Context?,
   ): IShopCartAction.ActionResult2 {
      return DEFAULT_SUCCESS_TO_REQUEST
   }

   override fun name(): String {
      return SUBMIT
   }

   companion object {
      /**
       * name() returns this constant, so the identifier string is defined once.
       */
      const val SUBMIT = "submit"
   }
}
