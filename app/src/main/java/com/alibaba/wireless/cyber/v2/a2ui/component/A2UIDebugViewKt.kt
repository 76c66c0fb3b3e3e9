/*
 * Builds the pretty-printed JSON stored under the "protocol" cache entry. It unwraps the last
 * updateComponents and updateDataModel payloads to their inner field when they parse, and keeps
 * the raw text otherwise.
 */
package com.alibaba.wireless.cyber.v2.a2ui.component

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 构建 A2UI 调试信息 JSON，内含 updateComponents、updateDataModel。
 * 返回的 json 会存入 cache["protocol"]。
 */
fun buildA2UIDebugInfoJson(
    surfaceId: String?,
    componentType: String?,
    role: String,
    componentsJson: String?,
    dataModelJson: String?
): String {
    // The ordered JSONObject keeps keys in insertion order in the output.
    val root = JSONObject(true)
    root["surfaceId"] = surfaceId ?: ""
    root["componentType"] = componentType ?: ""
    root["renderRole"] = role
    root["updateComponents"] = chunkBody(componentsJson, "updateComponents")
    root["updateDataModel"] = chunkBody(dataModelJson, "updateDataModel")
    return JSON.toJSONString(root, true)
}

/** 从 JSON 字符串中取出指定字段的值；为空时返回 null，解析失败或字段缺失时返回原字符串。 */
private fun chunkBody(chunkJson: String?, key: String): Any? {
    if (chunkJson.isNullOrEmpty()) return null
    return try {
        // For input like {"updateComponents":[...]}, only the array is kept; a missing or null
        // field gives back the whole string.
        JSON.parseObject(chunkJson)?.get(key) ?: chunkJson
    } catch (_: Throwable) {
        chunkJson
    }
}
