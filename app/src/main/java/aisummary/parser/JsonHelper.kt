/*
 * Offers fastjson readers that coerce untyped values without throwing. Each accessor returns null,
 * or an empty map, when the value is absent or of the wrong type, so parsers can chain them with
 * elvis returns.
 */
package aisummary.parser

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

internal object JsonHelper {
    fun toJsonObject(value: Any?): JSONObject? {
        return when (value) {
            is JSONObject -> value
            is Map<*, *> -> JSONObject().apply {
                // Entries with non-string keys are dropped silently, so {1: "a", "b": 2} becomes
                // {"b": 2}.
                value.forEach { (key, itemValue) ->
                    if (key is String) {
                        put(key, itemValue)
                    }
                }
            }

            else -> null
        }
    }

    /**
     * Numbers are truncated by toInt, so 3.9 gives 3, while "-1" passes toIntOrNull but fails
     * takeIf and gives null.
     */
    fun toNonNegativeInteger(value: Any?): Int? {
        return when (value) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }?.takeIf { it >= 0 }
    }

    fun getJsonObject(jsonObject: JSONObject, key: String): JSONObject? {
        return toJsonObject(jsonObject[key])
    }

    fun getItems(jsonObject: JSONObject): JSONArray? {
        return jsonObject["items"] as? JSONArray
    }

    fun toMap(jsonObject: JSONObject?): Map<String, Any?> {
        if (jsonObject == null) {
            return emptyMap()
        }
        return jsonObject.entries.associate { (key, value) -> key to value }
    }

    fun getString(jsonObject: JSONObject, key: String): String? {
        // Only an actual String is returned, so a number stored under the key gives null, not its
        // text.
        return jsonObject[key] as? String
    }
}
