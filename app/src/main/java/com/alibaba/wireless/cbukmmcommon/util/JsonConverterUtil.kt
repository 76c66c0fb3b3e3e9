/*
 * Reads one key of a kotlinx JSON object as plain text.
 */
package com.alibaba.wireless.cbukmmcommon.util

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object JsonConverterUtil {
    fun getString(jsonObject: JsonObject, key: String): String {
        // Primitives give their unquoted content, and JSON null gives the text null; missing keys,
        // objects and arrays give empty.
        return when (val value = jsonObject[key]) {
            is JsonPrimitive -> value.content
            else -> ""
        }
    }
}
