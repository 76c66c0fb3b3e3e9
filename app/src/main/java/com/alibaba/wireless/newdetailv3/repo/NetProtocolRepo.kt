/*
 * Fetches the main page protocol over the network and publishes it through liveData. load starts
 * detail tracking and then hands a request, wrapped for a POJOResponse, to NetService
 * asynchronously with the shared ResponseListener. The listener parses a non-empty successful
 * payload into a protocol and sets it. Empty data, failed results and null results are each
 * reported with code 50004 and replaced by an empty protocol. So every call that reaches
 * onDataArrive sets exactly one value.
 */
package com.alibaba.wireless.newdetailv3.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mainpage.MainPageProtocol
import service.ServiceLocator
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import logging.AppLog
import tracking.DetailTracker
import report.ErrorReporter

/**
 * network data source
 */
class NetProtocolRepo {
    private val _liveData = MutableLiveData<MainPageProtocol>()

    val liveData: LiveData<MainPageProtocol>
        get() = _liveData

    /**
     * A single listener serves every load, so overlapping requests all post to the same LiveData.
     */
    private val listener = ResponseListener()
    fun load(request: NewDetailMainPageRequest) {
        // Tracking is ended only on a successful, non-empty response; the failure paths never call
        // end.
        DetailTracker.instance.begin()
        val netService = ServiceLocator.get(NetService::class.java)
        netService.asynConnect(NetRequest(request, POJOResponse::class.java), listener)
    }

    /**
     * Declared inner so it can write the enclosing repo's _liveData.
     */
    inner class ResponseListener : NetDataListener {
        override fun onDataArrive(netResult: NetResult?) {
            if (netResult != null && netResult.isSuccess) {
                // A payload that is not a POJOResponse becomes null here and takes the empty-data
                // branch instead of throwing.
                val response = netResult.data as? POJOResponse
                val data = response?.data
                if (data == null || data.isEmpty()) {
                    AppLog.logDebug(TAG, "onDataArrive data is null")
                    // traceId is the last value of the x-eagleeye-id response header, or an empty
                    // string when the headers map or that header is missing.
                    ErrorReporter.report(
                        50004, "empty data",
                        mapOf(
                            "errorCode" to netResult.errCode.orEmpty(),
                            "traceId" to (netResult.headerFields?.get("x-eagleeye-id")
                                ?.lastOrNull() ?: "")
                        ), 8
                    )
                    // Posts a fallback so observers still receive a protocol on failure instead of
                    // waiting indefinitely.
                    _liveData.value = MainPageProtocol.factory.empty()
                    return
                }
                AppLog.logDebug(TAG, "onDataArrive: isPrefetch = ${netResult.mtopStat?.isPrefetch}")
                val serverProtocol = MainPageProtocol.factory.parse(data)

                _liveData.value = serverProtocol
                // Runs after setValue, so active observers have already been notified when
                // tracking ends.
                DetailTracker.instance.end(netResult)
            } else {
                AppLog.logDebug(TAG, "onDataArrive netResult is null or not success")
                // netResult may be null on this branch, so errorCode and traceId fall back to
                // empty strings.
                ErrorReporter.report(
                    50004, "request failed",
                    mapOf(
                        "errorCode" to netResult?.errCode.orEmpty(),
                        "traceId" to (netResult?.headerFields?.get("x-eagleeye-id")?.lastOrNull()
                            ?: "")
                    ), 8
                )
                _liveData.value = MainPageProtocol.factory.empty()
            }
        }

        /**
         * Progress updates are ignored; only onDataArrive produces output.
         */
        override fun onProgress(message: String?, progress: Int, total: Int) {

        }

    }

    companion object {
        const val TAG = "NetProtocolPipe"
    }
}
