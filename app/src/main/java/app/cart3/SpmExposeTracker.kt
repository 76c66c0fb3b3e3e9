/*
 * Reports a view-exposure event built from the "trackInfo" object inside the given JSON. It uses
 * the same object/array path walk as BannerExposureManager.handleCartTip, then reads spmd and
 * expoData from that object.
 */
package app.cart3

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.ut.DataTrack

object SpmExposeTracker {
    @JvmStatic
    fun trackExposure(trackInfo: JSONObject) {

        // 嵌套扁平取值
        // 扁平化获取 "trackInfo"
        val path = "trackInfo".split(".")
        var value: Any? = trackInfo
        for (key in path) {
            value = when (value) {
                is JSONObject -> value[key]
                is JSONArray -> key.toIntOrNull()?.let { idx ->
                    if (idx in 0 until value.size) value[idx] else null
                }

                else -> null
            }
        }
        // A missing or non-object trackInfo ends the call without tracking.
        val trackObj = value as? JSONObject ?: return

        val spmd = trackObj.getString("spmd") ?: return
        val exposeData = trackObj.getString("expoData")
        // A missing "spmd" returns above, so spmd is non-null here.
        val parts = spmd.split(".")
        // Only a four-part spmd supplies a value; "a.b.c.d" gives "c", and any other shape gives
        // "".
        val cnt = if (parts.size == 4) parts[2] else ""

        val trackMap = LinkedHashMap<String, String>()
        trackMap["spm-cnt"] = spmd
        trackMap["expo_data"] = exposeData
        DataTrack.getInstance().viewExpose("", cnt, 0, trackMap)
    }
}
