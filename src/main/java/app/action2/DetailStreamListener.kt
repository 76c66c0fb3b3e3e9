/*
 * Receives the streamed chunks of an offer-detail response for one OfferDetailRequest. Each
 * chunk's type sets one of that request's flags, and each valid payload goes to the page helper.
 * Along the way it records trace and server-timing data. Empty or invalid chunks, stream errors
 * and an incomplete stream report to PerformanceTracker and call showErrorView, which draws the
 * overlay at most once per request. onFinish checks the flags that onReceiveData set, then
 * finishes the page and stores its model in LayoutCache.
 */
package app.action2

import android.text.TextUtils
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceTracker
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import app.action2.OfferDetailRequest.Companion.showErrorView
import app.jsoncache.LayoutCache

class DetailStreamListener(val request: OfferDetailRequest) : NetStreamDataListener {
    // 收到数据
    override fun onReceiveData(resultMessage: NetStreamDataResult?) {
        // A missing result or payload is reported as request_data_empty, and the chunk is dropped
        // before any flag is set.
        if (resultMessage?.data == null) {
            PerformanceTracker.notifyError(
                request.pageState.activity,
                "request_data_empty",
                null
            )
            showErrorView(request)
            return
        }
        // This cast relies on the stream having been built with POJOResponse as its response
        // class, as sendRequest does.
        val response = resultMessage.data as POJOResponse
        val dataObj = (response.data as com.alibaba.fastjson.JSONObject?)?.getJSONObject("data")
        val chunkType = (response.data as com.alibaba.fastjson.JSONObject?)?.getString("chunkType") ?: ""
        // A missing chunkType becomes the empty string, which matches no branch, so no flag is set
        // and the payload check below still runs.
        when (chunkType) {
            "FIRST_SCREEN" -> {
                request.firstScreenReceived = true
                // The trace id is the first value of the eagleeye-traceid header when that header
                // is a list; otherwise null is stored.
                val traceId = (resultMessage.headerFields?.get("eagleeye-traceid") as? List<*>)?.getOrNull(0)?.toString()
                request.pageState.pendingParams.put("traceId", traceId)
                val filterModel = dataObj?.getJSONObject("filterModel")
                // Recording the filter model here lets onFinish skip the incomplete-stream error
                // when one was received.
                request.filterModelPresent = filterModel != null
            }

            "ASYNC_DATA" -> {
            }

            "ORIGIN_DATA" -> {
                request.originDataReceived = true
            }

            "SYNC_DATA" -> {
                request.syncDataReceived = true
            }
        }
        if (response.data == null || dataObj == null) {
            // An ASYNC_DATA chunk without inner data is skipped silently. Any other type without
            // it shows the error view and reports request_invalid with the chunk type.
            if (chunkType != "ASYNC_DATA") {
                showErrorView(request)
                val params = HashMap<String, String>()
                params["chunkType"] = chunkType
                PerformanceTracker.notifyError(
                    request.pageState.activity,
                    "request_invalid",
                    params
                )
            }
            return
        }
        // 处理数据
        request.pageState.helper.onNetDataReceive(response.data as com.alibaba.fastjson.JSONObject)
        val sRt = resultMessage.headerFields?.get("s-rt")
        var s_rt = -1L
        // The s-rt header is read from its first element. A missing, non-list or non-numeric value
        // leaves -1, which is still recorded as SRT below.
        if (sRt is ArrayList<*>) {
            s_rt = sRt.getOrNull(0)?.toString()?.toLongOrNull() ?: -1L
        }
        val serverPerfModel = dataObj.getJSONObject("serverPerformanceModel")
        val perfInfo = serverPerfModel?.toString()
        // Server performance is recorded only when serverPerformanceModel exists and serializes to
        // a non-empty string.
        if (!TextUtils.isEmpty(perfInfo)) {
            PerformanceUtils.recordServerPerformance(PerformanceKeys.getSessionId(), perfInfo)
        }
        PerformanceUtils.recordTime(s_rt, PerformanceKeys.getSessionId(), "SRT")
    }

    override fun onError(errorResultMessage: NetStreamErrorEvent?, requestId: String?) {
        showErrorView(request)
        // The error view is shown even for a null event, but the details are reported only when
        // the event is present.
        errorResultMessage?.let {
            val params = HashMap<String, String>()
            params["requestId"] = requestId ?: ""
            params["retCode"] = it.retCode
            params["retMsg"] = it.retMsg
            params["responseCode"] = it.responseCode.toString()
            params["receivedDataCounts"] = it.receivedDataCounts.toString()
            params["mappingCode"] = it.mappingCode
            params["headerFields"] = it.headerFields.toString()
            PerformanceTracker.notifyError(request.pageState.activity, "stream_request_error", params)
            PerformanceUtils.recordTime(System.currentTimeMillis(), PerformanceKeys.getSessionId(), "mtopError")
        }
    }

    override fun onFinish(finishMessage: NetStreamFinishEvent?, requestId: String?) {
        val firstScreenReceived = request.firstScreenReceived
        val originDataReceived = request.originDataReceived;
        val syncDataReceived = request.syncDataReceived;
        // The stream is complete only when FIRST_SCREEN, SYNC_DATA and ORIGIN_DATA have all
        // arrived; ASYNC_DATA does not count.
        if (!firstScreenReceived || !syncDataReceived || !originDataReceived) {
            // 数据不完整
            if (!request.filterModelPresent) {
                val params = HashMap<String, String>()
                // Only one missing type is named, chosen in order. For example, firstScreen and
                // syncData received gives "originData". Only firstScreen received fails both tests
                // and gives "syncData".
                val missingType = if (firstScreenReceived && syncDataReceived) {
                    "originData";
                } else if (syncDataReceived && originDataReceived) {
                    "firstScreen";
                } else {
                    "syncData";
                }
                params["missingType"] = missingType;
                PerformanceTracker.notifyError(request.pageState.activity, "request_incomplete", params)
                showErrorView(request)
            }
        }
        // The incomplete check runs before markFinished because showErrorView does nothing once
        // the page is finished. With no activity, the page reports empty instead of finishing.
        if (request.pageState.activity == null) {
            request.pageState.reportEmpty()
        } else {
            request.pageState.markFinished()
            request.pageState.helper.onNetDataFinish()
        }
        PerformanceUtils.recordTime(System.currentTimeMillis(), PerformanceKeys.getSessionId(), "finishResponse")

        // The layout is cached on every finish, including after errors.
        LayoutCache.store(request.pageState.model, request.pageState.offerKey)
    }
}
