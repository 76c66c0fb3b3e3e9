/*
 * Wraps fastjson serialization and parsing so that thrown exceptions become empty or null results
 * instead of reaching callers.
 */
package com.alibaba.wireless.common

import com.alibaba.fastjson.JSON

object SafeJSON {

    /**
     * json object to string, if exception return emptyString
     *
     * @param obj Object
     * @return String
     */
    fun toJsonString(obj: Any?): String {
        return try {
            val str: String = JSON.toJSONString(obj)
            str
        } catch (exception: Exception) {
            ""
        }
    }

    /**
     * Only Exception is caught, so Errors such as stack overflow still propagate; a parse
     * exception yields null, which callers must check.
     */
    fun <T> parseObject(str: String, clazz: Class<T>): T? {
        return try {
            JSON.parseObject(str, clazz)
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * A parse failure gives null, which callers can tell apart from a valid empty array.
     */
    fun <T> parseArray(str: String, clazz: Class<T>): List<T>? {
        return try {
            JSON.parseArray(str, clazz)
        } catch (exception: Exception) {
            null
        }
    }
}
