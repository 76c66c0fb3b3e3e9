/*
 * Extension helpers that pull monitoring details out of a network result: the trace id from the
 * response headers and a monitorFieldsMap JSON object from the response body.
 */
package com.alibaba.wireless.guess.monitor

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cybertron.component.list.ListResponseData
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetResult

object LoggerUtil {
    /**
     * Returns an empty string, never null, when the result, its headers, the header entry or its
     * value list is missing.
     */
    fun NetResult?.getTraceId(): String {
        if (this == null) return ""
        if (headerFields == null) return ""
        return headerFields["x-eagleeye-id"]?.firstOrNull() ?: ""
    }

    fun NetResult?.getMonitorFieldMap(): JSONObject? {
        if (this == null) return null
        // Inside the when, data still means the receiver's property, because the local of the same
        // name is not declared yet.
        val data = when (data) {
            is POJOResponse -> {
                (data as POJOResponse).data
            }
            is ListResponseData -> {
                (data as ListResponseData).data as JSONObject?
            }
            else -> null
        }
        if (data == null) return null
        return extractMonitorFieldMap(data)
    }

    // Falls back to the first result item that carries a monitorFieldsMap
    private fun extractMonitorFieldMap(data: JSONObject): JSONObject? {
        return data.getJSONObject("monitorFieldsMap")
            ?: data.getJSONArray("result")?.find { it is JSONObject && it.getJSONObject("monitorFieldsMap") != null }?.let { (it as JSONObject).getJSONObject("monitorFieldsMap") }
    }
}
