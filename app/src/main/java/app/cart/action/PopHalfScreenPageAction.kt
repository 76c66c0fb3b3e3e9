/*
 * Collects per-descriptor item data the same way as the offer pop page action. It merges the
 * entries into one flat JSON object and posts it, with the context, as a PlusCardParams event on
 * the default EventBus instead of opening a window itself.
 */
package app.cart.action

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.taobao.android.pelrito.widget.DXWidgetNode
import app.cart.event.PlusCardParams
import app.cart.monitor.ErrorReporter
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 购物车-半层弹框action
 */
class PopHalfScreenPageAction : ShopCartActionPresets() {

    override fun name(): String = "popHalfScreenPage"

    override fun execute(
        spmKey: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        eventArgs: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        val args = eventArgs as? JSONArray
        // The descriptor list is the JSON text at index 3 of the event arguments.
        val dataInfoJsStr = JSON.parseArray(args?.get(3).toString())
        val items = itemData?.getJSONObject("fields")

        // An empty or missing descriptor list is reported and no event is posted.
        if (dataInfoJsStr.isNullOrEmpty()) {
            ErrorReporter.report("volumeGetError", "jsonArray is null")
            return presets.defaultState
        }

        val params = JSONArray()
        for (item in dataInfoJsStr) {
            if (item is JSONObject) {
                val dxType = item.getString("dx-type")
                val fieldsKey = item.getString("fields-key")
                if (items != null) {
                    val uiData = items.get(fieldsKey)
                    // Keys with null data or an empty array are left out of the merged object.
                    if (uiData == null || (uiData is JSONArray && uiData.isEmpty())) {
                        continue
                    }
                    val info = HashMap<String, Any>()
                    info["uiType"] = dxType
                    info[fieldsKey] = uiData
                    params.add(JSONObject(info))
                }
            }
        }

        // Entries are merged in descriptor order, so each later "uiType" overwrites the earlier
        // one. With two entries, only the second uiType remains beside both field keys.
        val newParams = JSONObject()
        for (item in params) {
            if (item is JSONObject) {
                newParams.putAll(item)
            }
        }

        // The event is posted even when no entry survived, carrying an empty object.
        EventBus.getDefault().post(PlusCardParams(context, newParams))

        return presets.defaultState
    }


}
