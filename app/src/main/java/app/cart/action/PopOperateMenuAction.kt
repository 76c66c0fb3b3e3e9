/*
 * Builds a "more operations" popup menu from flat title and node-id pairs in the event arguments.
 * Tapping an entry clicks the native view of the node with that user id under the widget node,
 * then dismisses the menu. After showing the menu it records an exposure when an spm key is
 * present, and it returns the selected state.
 */
package app.cart.action

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlist.view.PopOperateMenuDialog
import com.alibaba.wireless.orderlistV2.action.IShopCartAction.ActionResult2
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * 购物车-更多操作-popwindow-action for PelriTo
 *
 */
class PopOperateMenuAction : ShopCartActionPresets() {
    /**
     * 高亮
     */
    @JvmField
    val highlightLabel = "删除"
    override fun name(): String {
        return "popOperateMenu"
    }

    /**
     * execute action
     */
    override fun execute(
        spmKey: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        eventArgs: Any?,
        context: Context?
    ): ActionResult2 {
        // The menu is built on the widget node's runtime context, not on the context parameter.
        val activity = widgetNodeReference.get()?.dxRuntimeContext?.context
        val builder = PopOperateMenuDialog.Builder(activity)
        val eventJsonBuilder = eventArgs as? JSONArray
        val widgetNode = widgetNodeReference.get()
        var position = 0
        // Arguments are read two at a time as title then node id, so ["A", "id1", "B", "id2"]
        // gives two entries. Both values of each pair must be strings.
        while (position < eventJsonBuilder!!.size) {
            val title =
                eventJsonBuilder[position++] as String
            val viewDxId = eventJsonBuilder[position++] as String
            // Only a title equal to highlightLabel gets the highlight color; all others are black.
            builder.addItem(
                title,
                if (highlightLabel == title) Color.parseColor("#ff4000") else Color.BLACK,
                { view: View ->
                    // 触发对应 DX 节点的点击，然后关闭菜单
                    val targetNode = widgetNode?.queryWidgetNodeByUserId(viewDxId)
                    // If no node has that id, nothing is clicked, but the menu still closes.
                    if (targetNode != null) {
                        targetNode.dxRuntimeContext.nativeView?.performClick()
                    }
                    val tag = view.tag
                    // Dismissal relies on the tapped view's tag holding the dialog; otherwise the
                    // menu stays open.
                    if (tag is Dialog) {
                        tag.dismiss()
                    }
                }
            )
        }
        builder.create().show()
        // Exposure is tracked only with a non-empty spm key, which is embedded in the spm-cnt
        // value.
        if (!TextUtils.isEmpty(spmKey)) {
            val expoParams = linkedMapOf(
                "spm-cnt" to "a262eq.8239384/" + spmKey + ".1688_carts4_moreOperate.0",
                "expo_data" to "spm_list@aiCompare_findSame_addCollect_deleteAll_delete^"
            )
            DataTrack.getInstance().viewExpose("", "1688_carts4_moreOperate", 0, expoParams)
        }
        // The selected state is returned even when no menu entry is tapped.
        return presets.selectedState
    }
}
