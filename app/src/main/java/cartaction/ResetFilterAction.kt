package cartaction

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Resets the cart filter: the event is sent to the server, which answers with the unfiltered page.
 */
class ResetFilterAction : ShopCartActionPresets() {

    override fun name(): String = "resetFilter"

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        return IShopCartAction.ActionResult2(success = true, requestToRefresh = true, showLoading = true)
    }
}
