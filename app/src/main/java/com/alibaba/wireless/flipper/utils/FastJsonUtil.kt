/*
 * Helpers for reading and building fastjson objects. The two key-path readers walk nested
 * JSONObject keys and JSONArray indexes along a dot-separated path. They return the reached value
 * only when every segment was consumed. getSpecValue adds a safe cast on top of getValue,
 * returning null on a type mismatch. The remaining functions build a JSONObject from pairs or from
 * any object, or parse text into one, falling back to an empty object on a parse failure.
 */
package com.alibaba.wireless.flipper.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject

object FastJsonUtil {

    @JvmStatic
    fun JSONObject?.isEmpty(): Boolean {
        // After the null check the receiver is non-null, so isEmpty() here resolves to the Map
        // member, not back to this extension.
        return this == null || this.isEmpty()
    }

    @JvmStatic
    fun JSONObject?.isNotEmpty(): Boolean {
        // The receiver is nullable here, so this calls the extension above; a null object counts
        // as empty and gives false.
        return this.isEmpty().not()
    }

    /**
     * 根据key路径去获取对应值，键路径 例如 a.b.c
     * @param keyPath 键路径
     * @param jsonObject 根对象
     * @return
     */
    @JvmStatic
    fun getValueByKeyPath(jsonObject: JSONObject?, keyPath: String?): Any? {
        var value: Any? = null
        // A null or empty root, or a null path, returns null before any walking.
        if (jsonObject.isEmpty() || keyPath == null) return null
        var nextE: Any? = jsonObject
        val keys = keyPath.split(*".".toCharArray())
        // index of the last key looked up; a path that stops before the last key yields null
        var index = 0
        for ((i, e) in keys.withIndex()) {
            when (nextE) {
                is JSONObject -> nextE = (nextE as JSONObject).get(e)
                is JSONArray -> if (TextUtils.isDigitsOnly(e)) {
                    // A digit-only segment indexes the array; an index past the end, or one too
                    // large for Int, throws instead of returning null.
                    nextE = (nextE as JSONArray).get(e.toInt())
                } else {
                    break
                }
                else -> break
            }
            index = i
        }
        // Example: on {"a":{"b":[10,20]}}, path "a.b.1" ends with index 2, equal to lastIndex,
        // giving 20. Path "a.b.x" breaks at "x" with index 1, giving null.
        if (index == keys.lastIndex) {
            value = nextE
        }
        return value
    }

    /**
     * 解析FC值，将keyPath根据“.”分割成数组，即A.B.C.D.E，
     * 依次按JSONObject的key或JSONArray的index逐级查找，返回最后一级的值。
     * @param keyPath 键路径
     * @param jsonObject 根对象
     * @return
     */
    @JvmStatic
    fun getValue(jsonObject: JSONObject?, keyPath: String?): Any? {
        var value: Any? = null
        // isNullOrEmpty also rejects an empty path; this is the only difference from
        // getValueByKeyPath.
        if (jsonObject.isNullOrEmpty() || keyPath.isNullOrEmpty()) return null
        var nextE: Any? = jsonObject
        val keys = keyPath.split(*".".toCharArray())
        // index of the last key looked up; a path that stops before the last key yields null
        var index = 0
        for ((i, e) in keys.withIndex()) {
            when (nextE) {
                is JSONObject -> nextE = (nextE as JSONObject).get(e)
                is JSONArray -> if (TextUtils.isDigitsOnly(e)) {
                    nextE = (nextE as JSONArray).get(e.toInt())
                } else {
                    break
                }
                else -> break
            }
            index = i
        }
        if (index == keys.lastIndex) {
            value = nextE
        }
        return value
    }


    /**
     * 获取值 简易别名
     */
    @JvmStatic
    inline fun <reified T> JSONObject?.getSpecValue(keyPath: String?): T? = getValue(this, keyPath) as? T

    /**
     * 由键值对构造JSONObject
     */
    @JvmStatic
    fun jsonOf(vararg pairs: Pair<String, Any?>) : JSONObject {
        // mapOf keeps the last value for a repeated key, so jsonOf("a" to 1, "a" to 2) holds a=2.
        return JSONObject(mapOf(*pairs).toMutableMap())
    }

    @JvmStatic
    fun toJSON(any: Any): JSONObject {
        // When fastjson's toJSON already yields a JSONObject it is returned as is; otherwise the
        // value is serialized to text and parsed back as an object.
        val cache = com.alibaba.fastjson.JSONObject.toJSON(any)
        if (cache is JSONObject) {
            return cache
        }
        val jsonString = com.alibaba.fastjson.JSONObject.toJSONString(any)
        return JSONObject.parseObject(jsonString)
    }

    @JvmStatic
    fun parseObjectSafety(text: String): JSONObject {
        return try {
            // A null parse result and a JSONException both become a new empty JSONObject; other
            // exception types still propagate.
            com.alibaba.fastjson.JSONObject.parseObject(text) ?: JSONObject()
        } catch (exception: JSONException) {
            JSONObject()
        }
    }

}
