/*
 * Parses a JSON string into an insertion-ordered map of its top-level entries. If parsing yields
 * null, the map comes back empty.
 */
package com.taobao.message.container.config

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

fun String.json2Map(): Map<String, Any> {

    val tMap = LinkedHashMap<String, Any>()

    val jObj: JSONObject? = JSON.parseObject(this)

    jObj?.let {
        for (mutableMapNode in it.innerMap) {
            val key = mutableMapNode.key
            var value = mutableMapNode.value
            tMap[key] = value
        }
    }

    return tMap
}
