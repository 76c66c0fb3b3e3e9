/*
 * Handles the "openPopupWindow" cart action by posting an OpenSummaryPopEvent with only the key on
 * the default EventBus; the widget reference, JSON data, action object and context are ignored,
 * and the default state is returned.
 */
package app.cart.action

import android.content.Context
import app.cart.event.OpenSummaryPopEvent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference

class OpenPopupWindowAction : ShopCartActionPresets() {
    override fun execute(
        key: String?, dxWidgetNodeWeakReference: WeakReference<DXWidgetNode>, jsonObject: JSONObject?, `object`: Any?, context: Context?): IShopCartAction.ActionResult2 {
        EventBus.getDefault().post(OpenSummaryPopEvent(key))
        return ShopCartActionPresets.defaultState
    }

    override fun name(): String {
        return "openPopupWindow"
    }
}
