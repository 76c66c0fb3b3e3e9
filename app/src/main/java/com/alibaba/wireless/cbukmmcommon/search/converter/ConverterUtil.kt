/*
 * Reads a JSON key as plain text, empty when absent.
 */
package com.alibaba.wireless.cbukmmcommon.search.converter

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * 基础数据转换工具
 */
internal object ConverterUtil {
    fun getString(jsonObject: JsonObject, key: String): String {
        var str = ""
        jsonObject[key]?.let {
            // Objects and arrays give empty; JSON null yields text null.
            if (it is JsonPrimitive) {
                str = it.content
            }
        }
        return str
    }
}
