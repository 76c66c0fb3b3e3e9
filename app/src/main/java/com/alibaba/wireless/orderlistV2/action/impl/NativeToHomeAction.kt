/*
 * Handles the shopAround cart action by building an implicit intent for ACTION_HOME with a
 * tag_skip extra and passing it to IntentPackageAdapter when a context is available.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Opens the home screen with a custom intent action. name() returns "shopAround".
 */
class NativeToHomeAction : AbstractShopCartAction() {
    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val intent = Intent(ACTION_HOME)
        // The extra is set before the intent is started so that the launched activity receives it.
        intent.putExtra("tag_skip", "tag_skip_home")
        // Without a context nothing is started. The result is FAILED_RESULT either way.
        if (context != null) {
            IntentPackageAdapter.startActivity(context, intent)
        }
        return AbstractShopCartAction.FAILED_RESULT
    }

    override fun name(): String {
        return SHOP_AROUND
    }

    companion object {
        /**
         * name() returns this constant.
         */
        const val SHOP_AROUND = "shopAround"
        /**
         * Android resolves the implicit intent by this action string, so it must match an
         * activity's intent filter.
         */
        const val ACTION_HOME = "android.alibaba.action.home"
    }
}
