/*
 * Converts arbitrary Kotlin values into kotlinx.serialization JSON trees; toJsonElement dispatches
 * on runtime type and recurses through toJsonArray and toJsonObject for nested collections.
 */
package app.json.convert

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun toJsonElement(value: Any?): JsonElement {
    // Arrays and lists recurse element by element, existing JsonElement values pass through
    // unchanged, and null or any other type, such as a Set or IntArray, becomes JsonNull.
    return when (value) {
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is Array<*> -> toJsonArray(value.toList())
        is List<*> -> toJsonArray(value)
        is Map<*, *> -> toJsonObject(value)
        is JsonElement -> value
        else -> JsonNull
    }
}

fun toJsonObject(map: Map<*, *>): JsonObject {
    return JsonObject(
        map.entries
            .mapNotNull { entry ->
                val key = entry.key as? String ?: return@mapNotNull null
                key to toJsonElement(entry.value)
            }
            .associate { it }
    )
}

fun toJsonArray(list: List<*>): JsonArray {
    return JsonArray(list.map(::toJsonElement))
}
