package json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * Reads values out of parsed JSON by a dotted path: "offerItem.0.offerId" is the "offerId" of the
 * first element of the "offerItem" array. A step that finds nothing (missing key, index out of
 * range, a value that is neither object nor array) gives null.
 */
object JsonPaths {
    @JvmStatic
    fun getByPath(root: Any?, path: String?): Any? {
        if (root == null || path.isNullOrEmpty()) {
            return root
        }
        var current: Any? = root
        for (step in path.split('.')) {
            current = when (current) {
                is Map<*, *> -> current[step]
                is List<*> -> step.toIntOrNull()?.let { if (it in current.indices) current[it] else null }
                is String -> toJSONObject(current)?.get(step)
                else -> null
            } ?: return null
        }
        return current
    }

    @JvmStatic
    fun get(root: Any?, path: String?): Any? = getByPath(root, path)

    @JvmStatic
    fun getValueByPath(root: Any?, path: String?): Any? = getByPath(root, path)

    /** The value as a JSONObject: itself, a map copied, or JSON text parsed; else null. */
    @JvmStatic
    fun toJSONObject(value: Any?): JSONObject? {
        return when (value) {
            null -> null
            is JSONObject -> value
            is Map<*, *> -> JSONObject(true).also { json -> value.forEach { (k, v) -> json[k.toString()] = v } }
            is String -> try {
                JSON.parseObject(value)
            } catch (e: RuntimeException) {
                null
            }
            else -> null
        }
    }

    /** A JSONObject of the given pairs, in order. */
    @JvmStatic
    fun toJsonObject(vararg pairs: Pair<String, Any?>): JSONObject {
        val json = JSONObject(true)
        for ((key, value) in pairs) {
            json[key] = value
        }
        return json
    }
}
