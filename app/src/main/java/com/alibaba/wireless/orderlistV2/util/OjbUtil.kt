package com.alibaba.wireless.orderlistV2.util

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/** Path lookups in the cart's JSON data. */
object OjbUtil {
    /**
     * The value at a dot-separated path ("fields.maxQuantity"; array steps are indices); null when
     * the root or any step is missing.
     */
    @JvmStatic
    fun getJSONObjectByPath(root: Any?, path: String): Any? {
        var cur: Any? = root
        for (key in path.split('.')) {
            cur = when (cur) {
                is JSONObject -> cur[key]
                is JSONArray -> key.toIntOrNull()?.let { i -> if (i in 0 until cur.size) cur[i] else null }
                else -> null
            }
            if (cur == null) return null
        }
        return cur
    }
}
