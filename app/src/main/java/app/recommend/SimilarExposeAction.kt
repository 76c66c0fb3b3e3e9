/*
 * Reports an exposure event for one recommended similar offer. It reads the recommendation block
 * under fields.client_expand.recommendSimilarData in data and finds the offer id passed in obj
 * within its offerList. It then sends an expo_data string with that position, tpp_trace and
 * requestId through DataTrack.viewExpose. walk resolves dotted paths and stringify turns the found
 * values into text; when either gives null for trace or request id, execute stops early, and every
 * path returns the shared default state.
 */
package app.recommend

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
 * 推荐同款曝光埋点。
 *
 * 同款数据在 fields.client_expand.recommendSimilarData.offerList，按 obj 给出的 offerId 查找位置后上报曝光。
 */
class SimilarExposeAction : ShopCartActionPresets() {

    override fun name(): String = "similarExpose"

    override fun execute(
        spmC: String?,
        widgetNodeReference: WeakReference<DXWidgetNode>,
        data: JSONObject?,
        obj: Any?,
        context: Context?
    ): IShopCartAction.ActionResult2 {
        // The spm-cnt value is built from spmC, so without it no event is sent.
        if (TextUtils.isEmpty(spmC)) return ShopCartActionPresets.defaultState
        val client = walk(data, "fields.client_expand.recommendSimilarData") as? JSONObject
        val offers = walk(data, "fields.client_expand.recommendSimilarData.offerList") as? JSONArray
        // An object or array tpp_trace is reported as its JSON text; a missing or numeric value
        // ends the action without an event, and requestId is handled the same way below.
        val traceId = stringify(walk(client, "tpp_trace"))
        if (traceId == null) return ShopCartActionPresets.defaultState
        val requestId = stringify(walk(client, "requestId"))
        if (requestId == null) return ShopCartActionPresets.defaultState
        // A non-String obj becomes an empty id.
        val offerId = (obj as? String) ?: ""
        val expoString = StringBuilder("object_type@offer^sub_object_type@normal^object_id@")
            .append(offerId).append("^position@")
        var position = -1
        if (offers != null) {
            // Only JSONObject entries are counted, so in [obj, 5, obj] the second object has
            // position 1, not 2; no match or a missing offerList leaves -1.
            position = offers.filterIsInstance<JSONObject>().indexOfFirst { offer ->
                val nid = stringify(walk(offer, "nid"))
                offerId == nid
            }
        }
        val trackArgs = HashMap<String, String>()
        // For offerId 123 at position 2 this gives
        // object_type@offer^sub_object_type@normal^object_id@123^position@2^traceId@t^request_id@r^
        // with a trailing caret.
        trackArgs["expo_data"] = expoString.append(position)
            .append("^traceId@").append(traceId)
            .append("^request_id@").append(requestId)
            .append('^').toString()
        trackArgs["spm-cnt"] = "a262eq.8239384/$spmC.1688_carts4_sku.recommendSimilar"
        DataTrack.getInstance().viewExpose("", "recommendSimilar", 0L, trackArgs)
        return ShopCartActionPresets.defaultState
    }

    /** 按点分路径取值，支持 JSONObject(key) / JSONArray(index)。 */
    private fun walk(root: Any?, path: String): Any? {
        var cur: Any? = root
        // Keys are split at every dot, so a key that itself contains a dot cannot be reached.
        for (key in path.split('.')) {
            cur = when (cur) {
                is JSONObject -> cur.get(key)
                is JSONArray -> {
                    // Array steps need an in-range integer index: for a two-element array,
                    // "list.1" gives the second element and "list.2" gives null.
                    val i = key.toIntOrNull() ?: return null
                    if (i < 0 || i >= cur.size) return null
                    cur[i]
                }
                else -> return null
            }
        }
        return cur
    }

    /** JSON 结构序列化为字符串，字符串原样返回，其余为 null。 */
    private fun stringify(value: Any?): String? = when (value) {
        is JSONObject, is JSONArray -> JSON.toJSONString(value) as String
        is String -> value
        else -> null
    }
}
