/*
 * Finds the event payload in one streamed network result. It searches the decoded data object
 * first and the raw bytes second, and returns the first JSON object found that holds an "event"
 * key.
 */
package com.alibaba.wireless.newsearch.result.aisummary.network

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataResult

object AiSummaryPayloadExtractor {
    fun extractPayload(result: NetStreamDataResult): JSONObject? {
        val direct = when (val data = result.data) {
            is JSONObject -> data
            is POJOResponse -> data.data
            else -> null
        }
        // The raw bytes are tried only when the decoded data gives no payload; if bytedata is
        // null, the result is null.
        findEventPayload(0, direct)?.let { return it }
        // Fall back to parsing the raw bytes as UTF-8 JSON
        return result.bytedata?.let { bytes ->
            val parsed = runCatching {
                val text = bytes.toString(Charsets.UTF_8)
                JSON.parseObject(text)
            }.getOrNull()
            findEventPayload(0, parsed)
        }
    }

    // Looks for an object carrying "event", descending into "data" and "result" up to depth 3.
    fun findEventPayload(depth: Int, value: Any?): JSONObject? {
        if (value == null || depth > 3) {
            return null
        }
        val json = when (value) {
            is JSONObject -> value
            is Map<*, *> -> JSONObject().apply {
                value.forEach { (key, mapValue) ->
                    if (key is String) put(key, mapValue)
                }
            }
            is String -> runCatching { JSON.parseObject(value) }.getOrNull()
            else -> null
        } ?: return null

        if (json.containsKey("event")) {
            return json
        }

        json["data"]?.let { nested ->
            findEventPayload(depth + 1, nested)?.let { return it }
        }

        when (val result = json["result"]) {
            is JSONArray -> {
                for (index in 0 until result.size) {
                    findEventPayload(depth + 1, result.get(index))?.let { return it }
                }
            }
            else -> findEventPayload(depth + 1, result)?.let { return it }
        }
        return null
    }
}
