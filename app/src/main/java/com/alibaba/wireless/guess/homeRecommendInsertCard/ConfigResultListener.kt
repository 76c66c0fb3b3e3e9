/*
 * Turns the response of the insert-card configuration request into an InsertCardConfig and passes
 * it to the callback it was built with. The data is reached through a chain of nested fields: the
 * POJOResponse data, the first element of its "result" array, that element's "params", and then
 * the string field "app_oversea_new_ui_v2", which holds JSON text of its own. That inner object
 * supplies "support" and "insertPos" as strings. A network failure, an API failure or a parse
 * failure all reach the callback as null.
 */
package com.alibaba.wireless.guess.homeRecommendInsertCard

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import logging.AppLog

/**
 * 请求FAB配置结果返回之后的操作类
 */
class ConfigResultListener(
    private val callback: (InsertCardConfig?) -> Unit
) : NetDataListener {

    /**
     * Each call invokes the callback once: with null right away on failure, otherwise with
     * whatever the parse produced.
     */
    override fun onDataArrive(netResult: NetResult?) {
        if (netResult == null || !netResult.isSuccess || !netResult.isApiSuccess) {
            callback(null)
            return
        }

        var insertCardConfig: InsertCardConfig? = null
        try {
            val dataResult = if (netResult.data is POJOResponse) {
                (netResult.data as POJOResponse)
            }
            else {
                null
            }
            val res = dataResult?.data
            val result = res?.getJSONArray("result")
            val paramsItem = result?.getJSONObject(0)
            val params = paramsItem?.getJSONObject("params")
            // Any missing link above yields null through the safe calls; the value read here is
            // text, so it is parsed a second time.
            val listValue = params?.getString("app_oversea_new_ui_v2")
            val variation = JSON.parseObject(listValue)
            val support = variation?.get("support")
            val supportString = if (support is String) support else null
            val insertPosObject = variation?.get("insertPos")
            val insertPosString = if (insertPosObject is String) insertPosObject else null
            // A non-string or non-numeric insertPos becomes 0, e.g. "12" gives 12 and "abc" gives
            // 0; InsertCardHandler later replaces values of 0 or below with 20.
            val insertPosCode = insertPosString?.toIntOrNull() ?: 0
            // A support value other than exactly "true" or "false" leaves the config null, which
            // the callback cannot tell apart from a failure.
            if (supportString == "true") {
                insertCardConfig = InsertCardConfig()
                insertCardConfig.support = true
                insertCardConfig.insertCardPos = insertPosCode
            } else if (supportString == "false") {
                insertCardConfig = InsertCardConfig()
                insertCardConfig.support = false
                insertCardConfig.insertCardPos = insertPosCode
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so the callback below still runs, with null.
            AppLog.errorThrowable("InsertCardHandler", "requestFABResult: parse variation failed", e)
        }
        callback(insertCardConfig)
    }

    override fun onProgress(name: String?, idx: Int, total: Int) {
        // 不作响应
    }
}
