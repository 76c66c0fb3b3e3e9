package parsing

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * Lenient reads of stream payloads: each answers null (or an empty map) instead of throwing when
 * a value is missing or of another type.
 */

/** The object under key; a plain map is wrapped as a JSONObject. */
fun JSONObject?.getJsonObject(key: String): JSONObject? = this?.get(key).toJsonObject()

/** The value under key as text, or null when absent. */
fun JSONObject?.getStringOrNull(key: String): String? {
    val value = this?.get(key) ?: return null
    return value as? String ?: value.toString()
}

/** The "items" array; a plain list is wrapped as a JSONArray. */
fun JSONObject?.getItems(): JSONArray? {
    return when (val value = this?.get("items")) {
        is JSONArray -> value
        is List<*> -> JSONArray(value.toMutableList())
        else -> null
    }
}

/** This value as a JSON object: a JSONObject as is, a map copied into one, anything else null. */
@Suppress("UNCHECKED_CAST")
fun Any?.toJsonObject(): JSONObject? {
    return when (this) {
        is JSONObject -> this
        is Map<*, *> -> JSONObject(this as Map<String, Any?>)
        else -> null
    }
}

/** The entries whose values are not null; empty for null. */
fun JSONObject?.toMap(): Map<String, Any> {
    if (this == null) {
        return emptyMap()
    }
    val result = LinkedHashMap<String, Any>()
    for (entry in this.entries) {
        val value = entry.value
        if (value != null) {
            result[entry.key] = value
        }
    }
    return result
}

/** A whole number 0 or more (from a number or its text), else null. */
fun Any?.toNonNegativeInteger(): Int? {
    val n: Int? = when (this) {
        is Int -> this
        is Long -> if (this in 0..Int.MAX_VALUE) this.toInt() else null
        is Number -> toDouble().let { d -> if (d == Math.floor(d) && d <= Int.MAX_VALUE) d.toInt() else null }
        is String -> trim().toIntOrNull()
        else -> null
    }
    return n?.takeIf { it >= 0 }
}
