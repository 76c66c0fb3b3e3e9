package app.json.convert

import kotlinx.serialization.json.JsonObject

/**
 * The map as a JSON object; see toJsonElement for how each value is converted.
 */
fun Map<*, *>.toJsonObject(): JsonObject = toJsonObject(this)

/**
 * A copy with every value turned into its string form (null becomes "null"), in the map's order.
 */
fun Map<String, Any?>.asStringMap(): Map<String, String> {
    val result = LinkedHashMap<String, String>()
    for ((key, value) in this) {
        result[key] = value.toString()
    }
    return result
}
