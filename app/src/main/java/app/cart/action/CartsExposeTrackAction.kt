/*
 * Reports a view exposure for a cart component, reading tracking values out of its JSON with the
 * getNestedValue path walker. execute takes trackInfo from the data, requires a non-empty
 * expoData, and only when actionData is a String uses it both as the tracking key and as the
 * segment that picks spm-cnt under uiTrackInfo. Any missing piece ends the action with the default
 * state.
 */
package app.cart.action

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.orderlistV2.action.IShopCartAction
import com.alibaba.wireless.orderlistV2.action.ShopCartActionPresets
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.pelrito.widget.DXWidgetNode
import java.lang.ref.WeakReference

/**
 * Walks a dot-separated path through nested JSONObject/JSONArray values.
 * When a String is requested, an object or array found at the end is returned as its JSON text.
 */
internal inline fun <reified T> Any?.getNestedValue(path: String): T? {
    var current: Any? = this
    for (segment in path.split(".")) {
        current = when (current) {
            is JSONObject -> current[segment]
            is JSONArray -> {
                val index = segment.toIntOrNull()
                // A non-numeric or out-of-range segment returns null instead of throwing; for
                // example "items.3" on a three-element array gives null.
                if (index == null || index < 0 || index >= current.size) return null
                current[index]
            }
            else -> return null
        }
    }
    // The reified check is true when T accepts a String, so asking for a String at an object or
    // array yields its JSON text instead of a failed cast.
    if ("" is T && (current is JSONObject || current is JSONArray)) {
        return JSON.toJSONString(current) as T
    }
    // Any other type mismatch gives null through the safe cast.
    return current as? T
}

/**
 *  Reports the exposure of trackInfo.expoData with the spm-cnt found at trackInfo.uiTrackInfo.<actionData>.args.
 */

class CartsExposeTrackAction : ShopCartActionPresets() {
    override fun execute(
        key: String?, dxWidgetNodeWeakReference: WeakReference<DXWidgetNode>, data: JSONObject?, actionData: Any?, context: Context?): IShopCartAction.ActionResult2 {

        val trackInfo = data?.getNestedValue<JSONObject>("trackInfo")
        if (trackInfo == null) {
            return ShopCartActionPresets.defaultState
        }

        val expoData = trackInfo.getNestedValue<String>("expoData") ?: ""
        if (TextUtils.isEmpty(expoData)) {
            return ShopCartActionPresets.defaultState
        }

        val properties = hashMapOf("expo_data" to expoData)

        if (actionData is String) {
            // For actionData "card" this reads trackInfo.uiTrackInfo.card.args.spm-cnt; a key
            // containing dots would be split into several segments, and a missing value is sent as
            // "".
            val spm = trackInfo.getNestedValue<String>("uiTrackInfo.${actionData}.args.spm-cnt")
            properties["spm-cnt"] = spm ?: ""
            DataTrack.getInstance().viewExpose("", actionData, 0L, properties)
        }

        return ShopCartActionPresets.defaultState
    }

    override fun name(): String {
        return "cartsExposeSpmD"
    }
}
