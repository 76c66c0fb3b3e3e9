package cartaction

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Closes the dialog opened by [OpenDialogAction]; ignores its arguments.
 */
class CloseDialogAction : ShopCartActionPresets() {

    override fun name(): String = "closeDialog"

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        return IShopCartAction.ActionResult2(success = OpenDialogAction.dismissOpenDialog())
    }
}
