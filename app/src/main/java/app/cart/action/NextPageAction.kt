/*
 * Handles the next-page action by returning the shared expandedState preset without reading the
 * tag, node, arguments or event data, so what expanding means is decided wherever that preset is
 * consumed.
 */
package app.cart.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * 下一页动作：直接返回 expandedState 结果。
 */
class NextPageAction : ShopCartActionPresets() {

    override fun execute(
        tag: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        eventArgs: JSONObject?,
        eventData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
      return ShopCartActionPresets.expandedState
    }

    override fun name(): String = "nextPage"
}
