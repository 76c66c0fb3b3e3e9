/*
 * Builds WvResult replies for web-view calls, either failed with a message or successful with
 * optional data, and offers string forms produced by toString. Java callers see these functions as
 * static methods of ResultHelper.
 */
@file:JvmName("ResultHelper")

package result

import app.webview.WvResult
import com.alibaba.fastjson.JSONObject

fun errorResult(errorMsg: String): WvResult {
    val result = WvResult()
    result.success = false
    result.message = errorMsg
    return result
}

fun errorJson(errorMsg: String): String {
    return errorResult(errorMsg).toString()
}

fun successResult(successData: JSONObject?): WvResult {
    val result = WvResult()
    result.success = true
    // When the data is null, result.data is left at whatever WvResult sets by default.
    if (successData != null) {
        result.data = successData
    }
    return result
}

fun successJson(successData: JSONObject?): String {
    return successResult(successData).toString()
}
