/*
 * Turns search-page failures into remote error logs through DLog.logRemoteError, always under
 * "search" and "com.alibaba.wireless.search". Most public methods pick a title and use the
 * caller's errorCode entry if there is one, otherwise a fixed fallback from the constants below.
 * Most reports go through reportWithTrace, which removes the errorCode key and null values and
 * adds a headerTraceId taken from an optional MtopResponse. The CDN reports use sendSearchReport,
 * which sends the map without a trace id.
 */
package app.search.error

import app.dlog.DLog
import mtopsdk.mtop.domain.MtopResponse

object ErrorReporter {
    internal const val errorCodeBase = "800000"
    internal const val errorCodeWithDefaultTest = "800001"
    internal const val errorCodeWithCustomTest = "800002"
    /**
     * This code is also the fallback for the load-more, page-data, sort-tab and tab-selected
     * reports, not only for header data.
     */
    internal const val headerDataErrorCode = "202000"
    internal const val weexRenderFailedErrorCode = "301000"
    internal const val h5RenderFailedErrorCode = "302000"
    internal const val searchCdnDataErrorCode = "700001"
    internal const val searchCdnDownloadErrorCode = "700000"
    internal const val searchCdnRecoverGetErrorCode = "700002"
    internal const val searchCdnRecoverRecoverErrorCode = "700003"

    fun reportNetFailure(inputArgs: Map<String, String?>, response: MtopResponse?) {
        // Error 201015 on the tabs findFactoryTab or findMellerelTab is never reported. Every other
        // failure is reported, and a missing errorCode defaults to 201000.
        val isFeatureEligible = (inputArgs["errorCode"] == "201015")

        // contains returns false when tabCode is absent, so a 201015 error with no tabCode is
        // still reported.
        val isShopTabTypeList = arrayOf("findFactoryTab", "findMellerelTab").contains(inputArgs["tabCode"])

        if (isFeatureEligible && isShopTabTypeList) {
            return
        }
        reportWithTrace("getDataFromNetFailed", (inputArgs["errorCode"]?: "201000"), inputArgs, response)
    }

    fun reportH5RenderFailure(arg: LinkedHashMap<String, String>) {
        reportWithTrace("h5PageRenderFailed", (arg["errorCode"] ?: h5RenderFailedErrorCode), arg, null)
    }

    fun reportHeaderInvalid(inputArgs: Map<String, String>) {
        reportWithTrace("headerDataInvalid", (inputArgs["errorCode"] ?: headerDataErrorCode), inputArgs, null)
    }

    fun reportLoadMoreInvalid(inputArgs: LinkedHashMap<String, String>) {
        reportWithTrace("loadMoreDataInvalid", (inputArgs["errorCode"] ?: headerDataErrorCode), inputArgs, null)
    }

    /**
     * Any errorCode entry in arg is ignored and 800002 is always sent; reportLoadMoreReceived and
     * reportNamedError likewise send the fixed codes 800001 and 800000.
     */
    fun reportCustomError(title: String, arg: Map<String, String>) {
        reportWithTrace(title, errorCodeWithCustomTest, arg)
    }

    fun reportLoadMoreReceived(arg: Map<String, String>) {
        reportWithTrace("loadMoreDataReceived", errorCodeWithDefaultTest, arg)
    }

    fun reportCdnDataError(inputArgs: Map<String, String>) {
        sendSearchReport("CDNDataError", (inputArgs["errorCode"] ?: searchCdnDataErrorCode), inputArgs)
    }

    fun reportCdnDownloadError(inputArgs: Map<String, String>) {
        sendSearchReport("CDNDownloadError", (inputArgs["errorCode"] ?: searchCdnDownloadErrorCode), inputArgs)
    }

    fun reportCdnRecoveryStart(inputArgs: Map<String, String>) {
        sendSearchReport("CDNRecoveryStart", (inputArgs["errorCode"] ?: searchCdnRecoverGetErrorCode), inputArgs)
    }

    fun reportCdnRecoverySuccess(inputArgs: Map<String, String>) {
        sendSearchReport("CdnRecoveryDownloadSuccess", (inputArgs["errorCode"] ?: searchCdnRecoverRecoverErrorCode), inputArgs)
    }


    fun reportNamedError(title: String, arg: Map<String, String>) {
        reportWithTrace(title, errorCodeBase, arg)
    }

    fun reportPageDataInvalid(inputArgs: LinkedHashMap<String, String>) {
        reportWithTrace("pageDataInvalid", (inputArgs["errorCode"] ?: headerDataErrorCode), inputArgs, null)
    }

    fun reportSortTabInvalid(arg: LinkedHashMap<String, String>) {
        reportWithTrace("sortTabDataInvalid", (arg["errorCode"] ?: headerDataErrorCode), arg, null)
    }

    fun reportTabSelectedError(arg: Map<String, String>) {
        reportWithTrace("tabSelectedError", (arg["errorCode"] ?: headerDataErrorCode), arg, null)
    }

    fun reportWeexRenderFailure(arg: Map<String, String>) {
        reportWithTrace("weexPageRenderFailed", (arg["errorCode"] ?: weexRenderFailedErrorCode), arg, null)
    }
    //mtop特有方式
    private fun reportWithTrace(title: String, code: String, arg: Map<String, String?>, mtopResponse: MtopResponse? = null) {
        // errorCode is removed because it travels as the code argument; dropping null values then
        // gives a map of non-null strings.
        val stringFields2 = arg.filterKeys { it != "errorCode" }
        val stringFields = stringFields2.filter { it.value != null }
        val argCopy = stringFields.mapValues { it.value ?: "" }

        val headerTraceId = mtopResponse?.headerFields?.get("eagleeye-traceid")?.firstOrNull()
        // If the eagleeye-traceid header is missing or empty, the first x-eagleeye-id value is
        // used instead. Calling toString() on a null value gives the text "null", which is what is
        // sent when there is no response.
        val nativeTraceId = if (headerTraceId.isNullOrEmpty()) (mtopResponse?.headerFields?.get("x-eagleeye-id")?.getOrNull(0)).toString() else headerTraceId

        val argFields = mapOf("headerTraceId" to nativeTraceId)
        // plus lets later entries win, so a caller entry named headerTraceId replaces the trace id
        // taken from the response.
        val argCopy2 = argFields.plus(argCopy)

        DLog.logRemoteError(title, code, "search", "com.alibaba.wireless.search", argCopy2)
    }

    private fun sendSearchReport(title: String, code: String, arg: Map<String, String>) {
        // Unlike reportWithTrace, this keeps the errorCode entry in the map and adds no trace id.
        val arg2 = arg.filter { it.value != null }.mapValues { it.value ?: "" }
        DLog.logRemoteError(title, code, "search", "com.alibaba.wireless.search", arg2)
    }
}
