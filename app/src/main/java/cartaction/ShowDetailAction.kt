package cartaction

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Opens the detail page whose link is the event's first argument.
 */
class ShowDetailAction : ShopCartActionPresets() {

    override fun name(): String = "showDetail"

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val url = (actionData as? JSONArray)?.getString(0)
        if (TextUtils.isEmpty(url)) {
            return IShopCartAction.ActionResult2()
        }
        Navn.from().to(Uri.parse(url))
        return IShopCartAction.ActionResult2(success = true)
    }
}
