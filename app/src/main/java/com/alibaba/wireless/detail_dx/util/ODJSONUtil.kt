/*
 * Reads values out of fastjson objects by dot-separated key paths, and turns text or arbitrary
 * objects into a JSONObject without throwing JSONException. getValueByKeyPath walks the path. The
 * typed getters cast its result and fall back to false, 0 or null when the value is missing or of
 * another type.
 */
package com.alibaba.wireless.detail_dx.util

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject

object ODJSONUtil {
    @JvmStatic
    fun isEmpty(obj: JSONObject?): Boolean =
        obj == null || obj.isEmpty()

    @JvmStatic
    fun isNotEmpty(obj: JSONObject?): Boolean = !isEmpty(obj)

    @JvmStatic
    fun getValueByKeyPath(jsonObject: JSONObject?, keyPath: String?): Any? {
        if (jsonObject == null || jsonObject.isEmpty() || keyPath == null || "" == keyPath) {
            return null
        }

        // Example: "items.0.title" on {"items":[{"title":"x"}]} steps through an object, then
        // array index 0, then an object, and yields "x".
        val paths = keyPath.split(*charArrayOf('.'))

        var value: Any? = jsonObject
        var index = 0

        for ((i, key) in paths.withIndex()) {
            index = i
            if (value is JSONObject) {
                value = value[key]
            } else if (value is JSONArray && TextUtils.isDigitsOnly(key)) {
                val number = key.toInt()
                value = value[number]
            } else {
                // A null or scalar value reached before the path ends stops the walk, and the
                // index check below decides what is returned.
                break
            }
        }

        if (index == paths.lastIndex) {
            return value
        }
        return null
    }

    private inline fun <reified T> getValue(jsonObject: JSONObject?, keyPath: String?): T? {
        // The cast is a safe cast, so a stored value of another type becomes null instead of
        // throwing.
        return getValueByKeyPath(jsonObject, keyPath) as? T
    }

    @JvmStatic
    fun getBoolean(jsonObject: JSONObject?, keyPath: String?): Boolean {
        return getValue(jsonObject, keyPath) ?: false
    }

    @JvmStatic
    fun getInteger(jsonObject: JSONObject?, keyPath: String?): Int {
        return getValue(jsonObject, keyPath) ?: 0
    }

    @JvmStatic
    fun getString(jsonObject: JSONObject?, keyPath: String?): String? {
        return getValue(jsonObject, keyPath)
    }

    @JvmStatic
    fun getJSON(jsonObject: JSONObject?, keyPath: String?): JSONObject? {
        return getValue(jsonObject, keyPath)
    }

    @JvmStatic
    fun parseObjectSafety(text: String): JSONObject? {
        return try {
            JSONObject.parseObject(text)
        } catch (e: JSONException) {
            // just ignore
            null
        }
    }

    /**
     * @return when any is JSONObject or converts to a JSONObject, return JSONObject,
     * other case return null
     */
    @JvmStatic
    fun toJSONObject(any: Any?): JSONObject? {
        if (any == null) {
            return null
        } else if (any is JSONObject) {
            return any
        }

        return try {
            // toJSON turns beans and maps into a JSONObject, but other inputs such as collections
            // become other JSON types, which the safe cast turns into null.
            JSONObject.toJSON(any) as? JSONObject
        } catch (e: JSONException) {
            // ignore exception
            null
        }
    }
}
