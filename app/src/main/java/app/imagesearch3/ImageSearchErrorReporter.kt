/*
 * Sends image-search failures to remote logging through DLog.logRemoteError. Each report method
 * picks an event name and a code, then hands both to reportError. Most of them take the code from
 * the caller's "errorCode" entry and fall back to a fixed default; two use a fixed code.
 * reportError removes the errorCode entry and null values from the extras and adds the response's
 * trace id under headerTraceId. Every report is logged under the module name "imageSearch".
 */
package app.imagesearch3

import app.dlog.DLog
import mtopsdk.mtop.domain.MtopResponse
import java.util.LinkedHashMap

object ImageSearchErrorReporter {

    fun reportChildComponentInvalid(params: LinkedHashMap<String, String>) {
        // A caller-supplied errorCode wins; only a missing key or a null value falls back to the
        // default code.
        var err = params["errorCode"]
        if (err == null) err = "202000"
        ImageSearchErrorReporter.reportError("childComponentRenderDataInvalid", err, params, null)
    }

    fun reportDataFetchFailed(inputArgs: Map<String, String>, mtopRes: MtopResponse?) {
        var err = inputArgs["errorCode"]
        if (err == null) err = "201000"
        ImageSearchErrorReporter.reportError("getDataFromNetFailed", err, inputArgs, mtopRes)
    }

    fun reportHeadComponentInvalid(inputArgs: Map<String, String?>) {
        var err = inputArgs["errorCode"]
        if (err == null) err = "202000"
        ImageSearchErrorReporter.reportError("headComponentDataInvalid", err, inputArgs, null)
    }

    fun reportHeaderRegionInvalid(inputArgs: Map<String, String?>) {
        var err = inputArgs["errorCode"]
        if (err == null) err = "202000"
        ImageSearchErrorReporter.reportError("headerRegionDataInvalid", err, inputArgs, null)
    }

    fun reportError(event: String, code: String, params: Map<String, String?>, mtopRes: MtopResponse?) {
        // The error code is reported separately, so it is left out of the extra parameters.
        val fixedParams1 = LinkedHashMap<String, String?>()
        for ((k, v) in params) {
            if (k != "errorCode") {
                fixedParams1[k] = v
            }
        }
        // Null values are dropped rather than sent, so {a=1, b=null} reaches the log as {a=1}.
        val checkedParams = LinkedHashMap<String, String>()
        for ((k, v) in fixedParams1) {
            if (v != null) checkedParams[k] = v
        }
        val finalParams = checkedParams.mapValuesTo(LinkedHashMap(checkedParams.size)) { entry ->
            entry.value ?: ""
        }
        // Stays empty when there is no response, no header map, no eagleeye-traceid header, or an
        // empty header list; otherwise the first header value is used.
        var traceId = ""
        if (mtopRes != null) {
            val headers = mtopRes.getHeaderFields()
            val traceIdList = headers?.get("eagleeye-traceid")
            if (traceIdList != null) {
                traceId = traceIdList.firstOrNull() ?: ""
            }
        }
        // headerTraceId comes first in iteration order, and a caller entry with the same key
        // replaces its value because the right-hand map wins on key clashes.
        val errorParams = mapOf(Pair("headerTraceId", traceId)) + finalParams
        DLog.logRemoteError(event, code, "imageSearch", "com.alibaba.wireless.search", errorParams)
    }

    fun reportMiddleComponentInvalid(inputArgs: Map<String, String?>) {
        var err = inputArgs["errorCode"]
        if (err == null) err = "202000"
        ImageSearchErrorReporter.reportError("middleComponentDataInvalid", err, inputArgs, null)
    }

    fun reportOfferListInvalid(inputArgs: Map<String, String?>) {
        var err = inputArgs["errorCode"]
        if (err == null) err = "202000"
        ImageSearchErrorReporter.reportError("offerListDataInvalid", err, inputArgs, null)
    }

    fun reportImageRequestFailed(params: LinkedHashMap<String, String>) {
        // The code is fixed, so any errorCode entry in params is stripped and ignored rather than
        // reported.
        ImageSearchErrorReporter.reportError("requestImageByOfferIdFailed", "201006", params, null)
    }

    fun reportParamsInvalid() {
        // The only extra sent is a fixed message; there is no response, so headerTraceId is empty.
        ImageSearchErrorReporter.reportError("requestParamsInvalid", "100000", hashMapOf("msg" to "imageUrl and Base64 all empty"), null)
    }

    fun reportViewRenderFailed(params: Map<String, String>) {
        var err = params["errorCode"]
        if (err == null) err = "202000"
        ImageSearchErrorReporter.reportError("viewComponentRenderFail", err, params, null)
    }
}
