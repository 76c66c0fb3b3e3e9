/*
 * Decides the outcome of the moveToFavorites cart action from the item JSON and the action
 * payload. createResult first handles a selected-items request (payload text "true"): when the
 * item's checkFailCount plus skuCount is zero, it shows a toast and returns the default state.
 * Otherwise it branches on the item's "type". An item with no type gets the default state. An
 * "addCollect" payload logs a click and writes a cart id into the collectClick event fields. A
 * native item posts an AddCollectEvent on the EventBus. Any other typed item gets the expanded
 * bulk state.
 */
package app.cart.action

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.context.CyberPageContext
import com.alibaba.wireless.orderlistV2.action.AbstractShopCartAction
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.orderlistV2.getContextFromNode
import com.alibaba.wireless.orderlistV2.model.ShopCartAbilityData
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.ToastUtils
import app.cart.event.AddCollectEvent
import de.greenrobot.event.EventBus

class MoveToFavoritesAction:AbstractShopCartAction() {
    override fun createResult(spmPage: String?, data: ShopCartAbilityData): IShopCartAction.ActionResult2 {
        val itemData = data.itemModel.data
        val actionData = data.actionData
        var fields: JSONObject? = null
        if (itemData != null) {
            fields = itemData.getJSONObject("fields")
        }
        var isSelected = false
        // A null actionData counts as "false", so isSelected is set only when the payload's text
        // is exactly "true".
        if ("true" == if (actionData != null) actionData.toString() else "false") {
            isSelected = true
        }
        val dataHost = ShopCartActionPresets.presets
        // Missing fields, or keys absent when read through getIntValue, count as 0; for example,
        // checkFailCount 0 and skuCount 0 on a selected request take the toast branch.
        return if (isSelected && (fields?.getIntValue("checkFailCount") ?: 0) + (fields?.getIntValue(
                "skuCount"
            )
                ?: 0) == 0
        ) {
            ToastUtils.showToastSafe(0, "当前没有选中的商品，无法移入收藏", false)
            dataHost.defaultState
        } else {
            val type = itemData.valueAtPath<String>(
                "type"
            )
            // The type check runs before the payload check, so an addCollect payload on an item
            // with no "type" still ends in the default state.
            if (type==null){
                dataHost.defaultState
            }else if (actionData.toString().startsWith("addCollect", false)){
                val trackParams = linkedMapOf("spm-cnt" to "a262eq.8239384/" + spmPage + ".1688_carts4_sku.addCollect")
                DataTrack.getInstance().viewClick("", "addCollect", trackParams)
                val actionText = actionData.toString()
                // For "addCollect:12345" this gives "12345"; when there is no colon, the whole
                // payload text is kept.
                val itemId = actionText.substringAfter(":")
                // The path walks events, then collectClick, then element 0, then fields; if any
                // step is missing, nothing is written.
                val itemData2 = data.itemModel.data.valueAtPath<JSONObject>("events.collectClick.0.fields")
                if (itemData2 != null){
                    itemData2["cartId"] = itemId
                }
                dataHost.expandedBulkState
            }else if (type=="native-item"){
                val context = getContextFromNode(data.widgetNode)
                context as CyberPageContext
                // The posted event carries the item model and widget node, and the returned result
                // stays the default state.
                EventBus.getDefault().post(AddCollectEvent(data.itemModel, data.widgetNode))
                dataHost.defaultState
            }else{
                dataHost.expandedBulkState
            }
        }
    }

    override fun name(): String {
        return "moveToFavorites"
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
                    if (index == null || index < 0 || index >= current.size) return null
                    current[index]
                }
                else -> return null
            }
        }
        if ("" is T && (current is JSONObject || current is JSONArray)) {
            return JSON.toJSONString(current) as T
        }
        return current as? T
    }

}
