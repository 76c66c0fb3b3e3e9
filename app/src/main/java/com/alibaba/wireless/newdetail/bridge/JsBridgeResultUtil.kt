package com.alibaba.wireless.newdetail.bridge

import app.webview.WvResult

/*
 * JsBridge 返回结果工具类
 * 提供统一的成功和错误返回结果封装
 */
/**
 * 获取成功返回结果
 * @param successData 成功数据对象
 * @return 成功结果 {"success":true,"data":...}
 */
fun successResult(successData: Any?): WvResult {
    val result = WvResult()
    result.success = true
    // When successData is null, data is left unset rather than being assigned null.
    if (null != successData) {
        result.data = successData
    }
    return result
}

/**
 * 获取错误返回结果
 * @param errorMsg 错误信息显示
 * @return 错误结果 {"success":false,"message":"错误信息"}
 */
fun errorResult(errorMsg: String): WvResult {
    val result = WvResult()
    result.success = false
    result.message = errorMsg
    return result


}

/**
 * Takes the string form of successResult, so null data is handled the same way.
 */
fun successResultString(successData: Any?): String {
    return successResult(successData).toString()
}

fun errorResultString(errorMsg: String): String {
    return errorResult(errorMsg).toString()
}
