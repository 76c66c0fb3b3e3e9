/*
 * Keeps up to 20 JSON objects as strings in a process-wide least-recently-used cache; putJson
 * serializes on write and getParsedJson parses again on each read, so every read returns a new
 * JSONObject.
 */
package app.jsoncache

import androidx.collection.LruCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

object JsonCache {

    @JvmField
    val cache = LruCache<String, String>(20)

    init {
        // A second cache is allocated but never kept.
        LruCache<String, String>(20)
    }

    fun getParsedJson(key: String?): JSONObject? {
        // A null or empty key returns null without touching the cache.
        val json: String? = if (key == null || "" == key) null else cache[key]
        return if (json == null) {
            null
        } else {
            JSON.parseObject(json)
        }
    }

    fun putJson(jsonObject: JSONObject?, key: String?) {
        // Null or empty objects are not stored, so a later read of that key finds nothing.
        if (key != null && jsonObject != null && !jsonObject.isEmpty()) {
            cache.put(key, jsonObject.toString())
        }
    }


}
