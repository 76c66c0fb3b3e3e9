/*
 * Gathers log parameters by key in insertion order, storing each value as its toString() or null.
 */
package com.alibaba.wireless.scan.common

class LogParams
{
    private val paramMap = LinkedHashMap<String, String?>()

    fun getParams(): Map<String, String?>
    {
        return paramMap
    }

    fun putParam(value: Any?, key: String)
    {
        paramMap.put(key, value?.toString())
    }
}
