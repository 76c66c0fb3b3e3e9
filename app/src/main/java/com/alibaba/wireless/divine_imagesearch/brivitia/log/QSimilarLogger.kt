/*
 * Reports image-search errors through DLog.eR. Each public method picks an event name and an error
 * code, then hands its string arguments to the shared logEvent routine. That routine drops any
 * "errorCode" entry from the arguments and adds a "headerTraceId" read from the MTOP response when
 * one is given. It then logs everything under the "imageSearch" tag and MODULE_NAME. Callers can
 * override a default code by putting "errorCode" in their map: that value becomes the logged code
 * and is not repeated among the arguments.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.log

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.dlog.DLog
import mtopsdk.mtop.domain.MtopResponse

object QSimilarLogger {

    private const val MODULE_NAME = "com.alibaba.wireless.search"

    private fun logEvent(
        eventName: String,
        errorCode: String,
        inputArgs: Map<String, String>,
        mtopResponse: MtopResponse? = null
    ) {
        // The "errorCode" entry is removed because its value already travels as DLog's separate
        // errorCode argument.
        val inputArgsSafe = inputArgs.filter { it.key != "errorCode" }.filterValues { it != null }.mapValues { it.value ?: "" }
        // Takes the first "eagleeye-traceid" header value. A null response, null headers, a
        // missing key or an empty list all give "".
        val mtopTraceId = mtopResponse?.headerFields?.get("eagleeye-traceid")?.firstOrNull() ?: ""
        val headerArgs = mapOf("headerTraceId" to mtopTraceId)
        // headerArgs sits on the left of the sum. If an input key is also "headerTraceId", the
        // right-hand map wins and replaces the trace id.
        DLog.eR(eventName, errorCode, headerArgs + inputArgsSafe, "imageSearch", MODULE_NAME)
    }

    /**
     * 获取相似图片abKey异常
     */
    fun requestABKeyError(inputArgs: Map<String, String>, mtopResponse: MtopResponse?) {
        logEvent("requestABKeyError", SimilarErrorCode.AB_KEY_RESPOND_ERROR, inputArgs, mtopResponse)
    }

    /**
     * 图片搜图请求参数不正确
     */
    fun requestParamsInvalid() {
        // Sends no caller arguments and no response, so headerTraceId is always "" for this event.
        logEvent("requestParamsInvalid", SimilarErrorCode.REQUEST_PARAMS_ERROR, mapOf("msg" to "imageUrl and Base64 all empty"))
    }

    /**
     * 请求 MTOP 接口返回异常（网络问题、业务问题、数据问题）
     */
    fun getDataFromNetFailed(inputArgs: Map<String, String>, mtopResponse: MtopResponse?) {
        // For example, {"errorCode" to "201002", "api" to "x"} logs code 201002 with only "api"
        // and headerTraceId as arguments. Without "errorCode", RESPONSE_ERROR ("201000") is used.
        val errorCode = inputArgs["errorCode"] ?: SimilarErrorCode.RESPONSE_ERROR
        logEvent("getDataFromNetFailed", errorCode, inputArgs, mtopResponse)
    }

    /**
     * 头部区域整行组件数据异常
     */
    fun headerRegionDataInvalid(inputArgs: Map<String, String>) {
        // This default, and the same pattern in the render and data methods below, logs 202000
        // unless the caller supplies a more specific code such as
        // HEADER_REGION_COMPONENT_DATA_ERROR.
        val errorCode = inputArgs["errorCode"] ?: SimilarErrorCode.CONSUME_DATA_ERROR // 默认消费数据异常
        logEvent("headerRegionDataInvalid", errorCode, inputArgs)
    }

    /**
     * 渲染产品 component 异常
     */
    fun viewComponentRenderFail(inputArgs: Map<String, String>) {
        val errorCode = inputArgs["errorCode"] ?: SimilarErrorCode.CONSUME_DATA_ERROR // 默认消费数据异常
        logEvent("viewComponentRenderFail", errorCode, inputArgs)
    }

    /**
     * 消费产品列表数据异常
     */
    fun offerListDataInvalid(inputArgs: Map<String, String>) {
        val errorCode = inputArgs["errorCode"] ?: SimilarErrorCode.CONSUME_DATA_ERROR // 默认消费数据异常
        logEvent("offerListDataInvalid", errorCode, inputArgs)
    }

    /**
     * 中区整区组件渲染异常
     */
    fun middleComponentDataInvalid(inputArgs: Map<String, String>) {
        val errorCode = inputArgs["errorCode"] ?: SimilarErrorCode.CONSUME_DATA_ERROR // 默认消费数据异常
        logEvent("middleComponentDataInvalid", errorCode, inputArgs)
    }

    /**
     * 头部区域整区组件渲染异常
     */
    fun headComponentDataInvalid(inputArgs: Map<String, String>) {
        val errorCode = inputArgs["errorCode"] ?: SimilarErrorCode.CONSUME_DATA_ERROR // 默认消费数据异常
        logEvent("headComponentDataInvalid", errorCode, inputArgs)
    }

    /**
     * 各组件渲染时渲染数据异常
     */
    fun childComponentRenderDataInvalid(inputArgs: Map<String, String>) {
        val errorCode = inputArgs["errorCode"] ?: SimilarErrorCode.CONSUME_DATA_ERROR // 默认消费数据异常
        logEvent("childComponentRenderDataInvalid", errorCode, inputArgs)
    }
}
