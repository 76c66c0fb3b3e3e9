/*
 * Converts a fastjson JSONObject into a mutable map of strings; a null object yields an empty map.
 */
package com.alibaba.wireless.newsearch.result.utils

import com.alibaba.fastjson.JSONObject

object JSONUtils {

    fun jsonObject2Map(jsonObject: JSONObject?): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        jsonObject?.keys?.forEach {
            val value = jsonObject.get(it)
            // The string template turns a null value into "null".
            map[it] = "$value"
        }
        return map
    }

}
