/*
 * Handles the modifySku cart action by adding the current page data to the item's first modifySku
 * event. execute reads events.modifySku[0] from the item JSON through valueAtPath and checks its
 * eventType. When both the page data and the event's fields object exist, it stores the page data
 * under "from". The item JSON is changed in place, and the expanded preset state is returned on
 * every path.
 */
package app.cart.action

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.ut.extra.api.CurrentPageInfoManager
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

class ModifySkuAction: ShopCartActionPresets() {
    override fun name(): String {
        return "modifySku"
    }

    override fun execute(
        spmPage: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        itemData: JSONObject?,
        subAbility: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // For an item shaped like {"events":{"modifySku":[...]}} this yields the array; a missing
        // key, or a step that is not an object or array, gives null.
        val events = itemData.valueAtPath<JSONArray>("events.modifySku")
        val event = events?.getOrNull(0)
        if (event == null) {
            return ShopCartActionPresets.expandedState
        }
        if (event is JSONObject) {
            val type = event.valueAtPath<String>("eventType")
            // The comparison is case-sensitive, and a missing eventType (null) never matches.
            if (type.equals(name(), false)) {
                val fields = event.valueAtPath<JSONObject>("fields")
                val pageInfo = CurrentPageInfoManager.getInstance().pageData
                if (pageInfo != null && fields != null) {
                    fields["from"] = pageInfo
                }
            }
        }
        return ShopCartActionPresets.expandedState
    }

    // Walks a dot-separated path through nested JSON objects and arrays.
    // Containers read as a String are serialized to JSON text.
    private inline fun <reified T> Any?.valueAtPath(path: String): T? {
        var current: Any? = this
        for (key in path.split(".")) {
            current = when (current) {
                is JSONObject -> current[key]
                is JSONArray -> {
                    val index = key.toIntOrNull()
                    // An array step must be a decimal index within bounds, so "events.list.2" on a
                    // two-element array returns null instead of throwing.
                    if (index == null || index < 0 || index >= current.size) return null
                    current[index]
                }
                else -> return null
            }
        }
        // `"" is T` holds only when T is String or one of its supertypes, so reading a container
        // as a String returns its JSON text instead of failing the cast.
        if ("" is T && (current is JSONObject || current is JSONArray)) {
            return JSON.toJSONString(current) as T
        }
        return current as? T
    }
}
