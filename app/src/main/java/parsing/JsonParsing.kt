package parsing

import aisummary.parser.JsonHelper
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/*
 * Reading of stream payload fields in the forms the AI summary protocol uses, over JsonHelper's
 * rules: only real Strings are strings, a Map counts as an object, "items" must be a JSONArray.
 */

fun JSONObject.getStringOrNull(key: String): String? = JsonHelper.getString(this, key)

fun JSONObject.getJsonObject(key: String): JSONObject? = JsonHelper.getJsonObject(this, key)

fun JSONObject.getItems(): JSONArray? = JsonHelper.getItems(this)

/** A JSONObject or Map as a JSONObject; anything else gives null. */
fun Any?.toJsonObject(): JSONObject? = JsonHelper.toJsonObject(this)

/** A missing object gives an empty map. */
fun JSONObject?.toMap(): Map<String, Any?> = JsonHelper.toMap(this)

/** A Number (truncated) or a numeric String when it is 0 or more; otherwise null. */
fun Any?.toNonNegativeInteger(): Int? = JsonHelper.toNonNegativeInteger(this)
