/*
 * Marks recommendation items as cache-sourced by editing them in place. processResultArray and
 * processItemsArray do nothing while ConfigSwitch.instance.isEnabled is false. Otherwise they take
 * the JSON objects from the protocol's "result" or "items" array and pass each one, or each item's
 * nested "data" object, to applyCacheTracking, which rewrites trackInfo and sets utCustomMap.
 */
package app.guess

import android.taobao.zenlarex.extra.uc.JsonHelper
import com.alibaba.fastjson.JSONObject
import config.ConfigSwitch

object RecommendCacheTracker {

    /**
     * arg1改成recommend_index_cache
     *
     * spmd为空或不足4段时改成a262eq.12498934.res_index/cache.0，否则保留前两段并以res_index/cache.0结尾
     *
     * impressionEurl删除
     *
     * utCustomMap设为isCache=true
     */
    fun applyCacheTracking(item: JSONObject?) {
        if (item == null) return

        // 处理 trackInfo 字段
        val trackInfo = item.getJSONObject("trackInfo")
        // When trackInfo is absent, only utCustomMap is written.
        trackInfo?.let { track ->
            track.put("arg1", "recommend_index_cache")
            track.remove("impressionEurl")

            val spmd = track.getString("spmd")
            if (spmd.isNullOrEmpty()) {
                track.put("spmd", "a262eq.12498934.res_index/cache.0")
            } else {
                val parts = spmd.split(".")
                // Example: "x.y.z.w" becomes "x.y.res_index/cache.0", and any segments past the
                // fourth are dropped; "x.y" has two parts and gets the fixed default.
                if (parts.size < 4) {
                    track.put("spmd", "a262eq.12498934.res_index/cache.0")
                } else {
                    val arg2 = parts[1]
                    track.put("spmd", "${parts[0]}.${arg2}.res_index/cache.0")
                }
            }
        }
        val customMap = JsonHelper.jsonOf("isCache", "true")
        // Replaces any existing utCustomMap rather than merging into it.
        item.put("utCustomMap", customMap)
    }

    fun processResultArray(protocol: JSONObject) {
        if (!ConfigSwitch.instance.isEnabled) {
            return
        }
        val resultArray = protocol.getJSONArray("result") ?: return
        // Entries that are not JSON objects are skipped.
        val itemList = resultArray.mapNotNull { it as? JSONObject }
        itemList.forEach(::applyCacheTracking)
    }

    fun processItemsArray(protocol: JSONObject) {
        if (!ConfigSwitch.instance.isEnabled) {
            return
        }
        val itemsArray = protocol.getJSONArray("items") ?: return
        val itemList = itemsArray.mapNotNull { it as? JSONObject }
        // An item without a data object passes null, which is ignored.
        itemList.forEach { item ->
            // apply cache tracking to the nested "data" object when present
            applyCacheTracking(item.getJSONObject("data"))
        }
    }

}
