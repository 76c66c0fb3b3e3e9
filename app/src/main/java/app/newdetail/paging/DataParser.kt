/*
 * Turns a paging response into WEEX render components: a response flagged as cache becomes one
 * component holding the whole object, while any other response becomes one component per entry of
 * result.list. When the list is missing or empty, or the cache object is empty, the result is null
 * rather than an empty list.
 */
package app.newdetail.paging

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.types.RenderType
import flipperparser.BaseFlipperParser
import json.JsonPaths

class DataParser : BaseFlipperParser() {
    override fun parseComponents(jsonObject: JSONObject, originUrl: String): List<FlipperComponentData>? {
        // The containsKey check ensures getBoolean only runs when the flag key is present, so a
        // response without it takes the list path.
        if (jsonObject.containsKey("isCache") && jsonObject.getBoolean("isCache")) {
            return parseCacheData(jsonObject, originUrl)
        }
        return parseListData(jsonObject, originUrl)
    }

    // 缓存数据整体作为一个组件
    private fun parseCacheData(jsonObject: JSONObject, originUrl: String): List<FlipperComponentData>? {
        val type = RenderType.WEEX
        return if (!jsonObject.isEmpty()) listOf(FlipperComponentData(type, originUrl, jsonObject)) else null
    }

    private fun parseListData(jsonObject: JSONObject, originUrl: String): List<FlipperComponentData>? {
        val type = RenderType.WEEX
        val list = JsonPaths.getValueByPath(jsonObject, "result.list")
        if (list is JSONArray && !list.isEmpty()) {
            // url is a var captured by the lambda, so a renderUrl taken from the first item
            // carries over to every later item; e.g. an empty originUrl plus a first item with
            // renderUrl "a" gives "a" to all items.
            var url = originUrl
            return list.map {
                val item = JsonPaths.toJSONObject(it)
                // originUrl 为空时使用 uiInfo.renderUrl
                if (url == "") {
                    val renderUrl = JsonPaths.getValueByPath(item, "uiInfo.renderUrl")
                    url = renderUrl?.toString().toString()
                }
                FlipperComponentData(type, url, item!!)
            }
        }
        return null
    }
}
