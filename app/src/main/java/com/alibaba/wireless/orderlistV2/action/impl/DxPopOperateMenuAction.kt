/*
 * Shows a popup menu built from pairs of labels and widget ids in the action data. Picking an
 * entry clicks the native view of the matching widget and closes the menu. An exposure tracking
 * event is sent once the menu is shown, and DEFAULT_SUCCESS is returned.
 */
package com.alibaba.wireless.orderlistV2.action.impl

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlist.view.PopOperateMenuDialog
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * 查看更多operate
 */
class DxPopOperateMenuAction : AbstractShopCartAction() {

    private val DELETE = "删除"

    override fun execute(purchaseType: String?, widgetNodeReference: WeakReference<DXWidgetNode>, itemData: JSONObject?, actionData: Any?, context: Context?): IShopCartAction.ActionResult2 {
        // This local shadows the context argument, so the dialog is built with the widget node's
        // runtime context.
        val context = widgetNodeReference.get()?.dxRuntimeContext?.context
        val builder = PopOperateMenuDialog.Builder(context)
        val array = if (actionData is JSONArray) actionData else null
        val node = widgetNodeReference.get()
        var i = 0
        // The array alternates labels and widget user ids, so ["删除", "del", "收藏", "fav"] yields
        // two entries bound to the widgets del and fav.
        while (i < array!!.size) {
            val desc = array.get(i) as String
            val viewId = array.get(i + 1) as String
            // Only the entry labelled with DELETE is drawn in #ff4000, and every other entry is
            // black.
            val color = if (DELETE == desc) Color.parseColor("#ff4000") else Color.BLACK
            builder.addItem(desc, color, View.OnClickListener {
                // The lookup runs at click time, starting from the node captured when the menu was
                // built.
                val bindNode = node?.queryWidgetNodeByUserId(viewId)
                if (bindNode != null) {
                    val view = bindNode.dxRuntimeContext.getNativeView()
                    if (view != null) {
                        view.performClick()
                    }
                }
                val tag = it.tag
                // The menu closes only when the clicked view's tag carries the Dialog.
                if (tag is Dialog) {
                    tag.dismiss()
                }
            })
            i += 2
        }
        builder.create().show()
        viewExpose(purchaseType)
        return DEFAULT_SUCCESS
    }

    override fun name(): String {
        return "popOperateMenu"
    }

    private fun viewExpose(type: String?) {
        // With a null or empty purchase type no exposure event is sent.
        if (TextUtils.isEmpty(type)) {
            return
        }
        val spmCnt = "a262eq.8239384/$type.1688_carts4_moreOperate.0"
        val params = LinkedHashMap<String, String>()
        params["spm-cnt"] = spmCnt
        params["expo_data"] = "spm_list@aiCompare_findSame_addCollect_deleteAll_delete^"
        DataTrack.getInstance().viewExpose("", "1688_carts4_moreOperate", 0, params)
    }
}
