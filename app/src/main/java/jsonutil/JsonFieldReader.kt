package jsonutil

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Reads fields of a parsed JSON object (kotlinx.serialization). */
object JsonFieldReader {
    /**
     * The field as text: a string's content, a number or boolean as written; null when the
     * field is absent, null, or an object or array.
     */
    @JvmStatic
    fun readString(key: String, obj: JsonObject?): String? {
        val value = obj?.get(key) ?: return null
        if (value is JsonNull) {
            return null
        }
        return (value as? JsonPrimitive)?.content
    }
}
