/*
 * Copies a fastjson object into an insertion-ordered string map; null input gives an empty map and
 * null values become "null".
 */
package search.header

import com.alibaba.fastjson.JSONObject

object JsonMapConverter {
    fun toStringMap(json: JSONObject?): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        json?.keys?.forEach { key ->
            result[key] = json[key].toString()
        }
        return result
    }
}
