/*
 * Parses the JSON argument string of a callAbility call, requires non-empty name and api, turns
 * the optional params object into a flat map and passes it with the caller's surfaceId to
 * AbilityCallbackDispatcher.dispatch, returning its FunctionResult unchanged. Bad input, including
 * malformed JSON, becomes an error result instead of a thrown exception.
 */
package com.alibaba.wireless.cyber.v2.a2ui.action

import android.util.Log
import com.amap.agenui.function.FunctionCallContext
import com.amap.agenui.function.FunctionConfig
import com.amap.agenui.function.FunctionResult
import com.amap.agenui.function.IFunction
import java.util.HashMap
import org.json.JSONObject

/**
 * IFunction 实现 - 注册为 callAbility 函数
 *
 * 从 JSON 参数中取出 name/api/params，连同 surfaceId 透传给 AbilityCallbackDispatcher。
 */
class CallAbilityFunction : IFunction {

    override fun execute(
        callContext: FunctionCallContext?,
        jsonString: String?
    ): FunctionResult {
        val surfaceId = callContext?.surfaceId
        // A null callContext is not rejected here; it yields a null surfaceId, which dispatch
        // reports as a missing binding.
        if (jsonString.isNullOrEmpty()) {
            return FunctionResult.createError("empty args")
        }
        return try {
            val obj = JSONObject(jsonString)
            val name = obj.optString("name", "")
            val api = obj.optString("api", "")
            if (name.isEmpty()) {
                return FunctionResult.createError("missing required field: name")
            }
            if (api.isEmpty()) {
                return FunctionResult.createError("missing required field: api")
            }
            // When params is absent or is not an object, argsMap stays null and dispatch receives
            // null params.
            val paramsObj = obj.optJSONObject("params")
            val argsMap = paramsObj?.let { jsonObjectToMap(it) }

            AbilityCallbackDispatcher.dispatch(surfaceId, name, api, argsMap)
        } catch (e: Exception) {
            Log.e(TAG, "[execute] parse error: ${e.message}")
            FunctionResult.createError("parse error: ${e.message}")
        }
    }

    override fun getConfig(): FunctionConfig {
        return FunctionConfig("callAbility")
    }

    /**
     * 将 JSONObject 的顶层键值转换为 Map<String, Any?>，JSONObject.NULL 转为 null。
     */
    private fun jsonObjectToMap(json: JSONObject): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        val iter = json.keys()
        while (iter.hasNext()) {
            val key = iter.next()
            val v = json.opt(key)
            // Only top-level keys are converted: {"a":null,"b":{"c":1}} gives a→null and b→the
            // nested JSONObject unchanged.
            map[key] = if (v == JSONObject.NULL) null else v
        }
        return map
    }

    companion object {
        private const val TAG = "CallAbilityFunction"
    }
}
