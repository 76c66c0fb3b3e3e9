/*
 * Handles the "reload" cart action by returning a fixed ActionResult2 whose six flags alternate
 * true and false, without reading any argument.
 */
package app.cart.action

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class ReloadAction : ShopCartActionPresets() {
    override fun execute(
        instanceId: String?, wk: WeakReference<DXWidgetNode>, data: JSONObject?,
        obj: Any?, activity: Context?): IShopCartAction.ActionResult2 {
        // The result is the same on every call, so whatever a reload does depends on how callers
        // read these flags.
        return IShopCartAction.ActionResult2(true, false, true, false, true, false)
    }

    override fun name(): String {
        return "reload"
    }
}
