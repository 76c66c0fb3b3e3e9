/*
 * Reads a string value from a fastjson JSONObject by key, giving an empty string whenever the
 * object is null, lacks the key, holds null there, or the read throws a JSONException.
 */
package app.json

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject

/**
 * 从 JsonObject 中读取数据
 */
object JsonUtils {

    @JvmStatic
    fun readString(json: JSONObject?, key: String): String {
        return try {
            if (json != null && json.containsKey(key)) json.getString(key) ?: "" else ""
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun readInt(json: JSONObject?, key: String) {
        try {
            if (json != null && json.containsKey(key)) json.getInteger(key) ?: 0 else 0
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
