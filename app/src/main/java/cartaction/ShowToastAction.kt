package cartaction

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.util.ToastUtil
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Shows the event's first argument as a toast; nothing is refreshed or requested.
 */
class ShowToastAction : ShopCartActionPresets() {

    override fun name(): String = "showToast"

    override fun execute(
        purchaseType: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        actionData: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val text = (actionData as? JSONArray)?.getString(0)
        if (TextUtils.isEmpty(text)) {
            return IShopCartAction.ActionResult2()
        }
        ToastUtil.showToast(text)
        return IShopCartAction.ActionResult2(success = true)
    }
}
