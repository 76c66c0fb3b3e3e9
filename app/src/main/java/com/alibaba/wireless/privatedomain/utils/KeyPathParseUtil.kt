/*
 * Writes a string value into a nested fastjson object, following a dot-separated key path whose
 * segments may be name[index] to step into an array. Each segment but the last moves the cursor
 * one level down; the last one stores the value. For "a.b[1].c" and "x", it enters object a, then
 * element 1 of array b, and puts c = "x" there.
 */
package com.alibaba.wireless.privatedomain.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject

class KeyPathParseUtil {
    companion object {
        fun parseKeyPath(keyPath: String, value: String, dataSource: JSONObject) {
            var jsonObject = dataSource
            // An empty path changes nothing.
            if (TextUtils.isEmpty(keyPath)) {
                return
            }
            val keyArray: Array<String> = if (keyPath.contains(".")) {
                keyPath.split(".").toTypedArray()
            } else {
                arrayOf(keyPath)
            }

            for (i in keyArray.indices) {
                val end = i == keyArray.size - 1
                val key = keyArray[i]
                if (key.contains("[") && key.contains("]")) {
                    val leftIndex = key.indexOf('[')
                    val rightIndex = key.indexOf(']')
                    // Empty brackets such as "b[]" fail this test, so the segment is skipped and
                    // the cursor stays where it is; a non-numeric index makes toInt throw.
                    if (leftIndex + 1 < rightIndex) {
                        val arrayKey = key.substring(0, leftIndex)
                        val arrayKeyIndexStr = key.substring(leftIndex + 1, rightIndex)
                        val arrayKeyIndex = arrayKeyIndexStr.toInt()
                        // If the array key is missing, the segment is ignored and the next segment
                        // is applied to the current object.
                        if (jsonObject.containsKey(arrayKey)) {
                            if (end) {
                                jsonObject.getJSONArray(arrayKey).set(arrayKeyIndex, value)
                            } else {
                                jsonObject = jsonObject.getJSONArray(arrayKey)
                                    .getJSONObject(arrayKeyIndex)
                            }
                        }
                    }
                } else if (end) {
                    jsonObject.put(key, value)
                } else {
                    jsonObject = jsonObject.getJSONObject(key)
                }
            }
        }
    }
}
