/*
 * Runs the offer-detail request as a streamed POST and feeds each chunk to the detail controller.
 * runInNav and runInRefresh build an MtopApi from the context's request params and start the
 * stream, cancelling any earlier one first. Each FIRST_SCREEN, SYNC_DATA or ORIGIN_DATA chunk sets
 * a flag; onFinish reads these flags to decide whether the stream was complete. Every failure path
 * goes through showNetError, which adds a retry overlay once per request, or waits for runInResume
 * when no activity exists yet.
 */
package com.alibaba.wireless.detail_ng.module.nav

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail_ng.context.DetailContext
import com.alibaba.wireless.detail_ng.module.EmptyModule
import com.alibaba.wireless.detail_ng.performance.ODCriticalTrackHelper
import com.alibaba.wireless.detail_ng.performance.PerformanceTokenUtil
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.utils.cache.PageDataCache
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.net.stream.NetStreamRequestHandle
import com.alibaba.wireless.util.AliSettings

class MtopModule(context: DetailContext) : EmptyModule(context) {
    /**
     * These four flags are cleared at the start of every odStreamRequest and read together in
     * onFinish.
     */
    private var originDataArrive = false
    private var firstScreenArrive = false
    private var syncDataArrive = false
    private var hasFilterModel = false
    /**
     * Guards showNetError so that one request adds at most one overlay; odStreamRequest clears it.
     */
    var hasShowError = false
    /** A failure that came before the page was there: the page shows it once it is (its resume). */
    private var errorBeforePage = false

    /**
     * Handle of the stream in flight; it is cancelled before a new request starts and in
     * runInDestroy.
     */
    var netStreamRequestHandle: NetStreamRequestHandle? = null
    /**
     * Last built request, kept so that the overlay's retry button can send it again.
     */
    var mtopApi:MtopApi?=null
    override fun runInNav() {
        // requestParams!! throws if the context has no params yet.
        mtopApi = buildODMTOPApi(detailContext.requestParams!!)
        odStreamRequest(mtopApi!!)
    }

    override fun runInResume() {
        if (errorBeforePage) {
            errorBeforePage = false
            showNetError()
        }
    }

    override fun runInRefresh() {
        // The request is rebuilt from the current params, so changes made before a refresh are
        // sent.
        mtopApi = buildODMTOPApi(detailContext.requestParams!!)
        odStreamRequest(mtopApi!!)
    }

    override fun runInRefreshWithParams(params: JSONObject) {
        runInRefresh()
    }

    override fun runInDestroy() {
        netStreamRequestHandle?.cancelRequest()
    }


    private fun odStreamRequest(mtopApi: MtopApi): NetStreamRequestHandle? {
        if (netStreamRequestHandle != null) {
            // 取消掉正在请求的
            netStreamRequestHandle!!.cancelRequest()
        }
        // The reset must come before the new stream starts; otherwise stale flags from a cancelled
        // request could pass the completeness check or block the overlay.
        hasShowError = false
        firstScreenArrive = false
        syncDataArrive = false
        originDataArrive = false
        hasFilterModel = false
        detailContext.isNetDataAllArrived = false
        val netRequest = NetRequest(mtopApi, POJOResponse::class.java).apply { isMethodPost = true }
        val netService = ServiceManager.get(NetService::class.java) as NetService
        netStreamRequestHandle = netService.asyncStreamConnect(netRequest, 10000,
            object : NetStreamDataListener {

                override fun onReceiveData(dataResult: NetStreamDataResult?) {
                    if (dataResult?.data != null) {
                        val pojoResponse = dataResult.data as POJOResponse
                        // The response body is an envelope: chunkType names the chunk and the
                        // nested "data" object holds its payload.
                        val jsonData = pojoResponse.data?.getJSONObject("data")
                        val chunkType = pojoResponse.data?.getString("chunkType")
                        when (chunkType) {
                            "FIRST_SCREEN" -> {
                                firstScreenArrive = true
                                // The first eagleeye-traceid header value is used, or an empty
                                // string when the header is missing.
                                val traceId = dataResult.headerFields?.get("eagleeye-traceid")?.getOrNull(0)
                                detailContext.slsReportParams["traceId"] = traceId ?: ""
                                // A first screen that carries filterModel exempts the whole stream
                                // from the completeness check in onFinish.
                                hasFilterModel = jsonData?.getJSONObject("filterModel") != null
                            }
                            "SYNC_DATA" -> {
                                syncDataArrive = true
                            }
                            "ORIGIN_DATA" -> {
                                originDataArrive = true
                            }
                        }
                        if (pojoResponse.data != null && jsonData != null) {
                            // The controller gets the whole envelope, chunkType included, and not
                            // only the nested data.
                            detailContext.detailController.onNetDataReceive(pojoResponse.data as JSONObject)
                            reportMainCallbackPerformance(dataResult, jsonData) // 处理s-rt等数据
                        } else if (chunkType != "ASYNC_DATA") {
                            showNetError()
                            val params: MutableMap<String, String?> = HashMap()
                            params["chunkType"] = chunkType
                            ODCriticalTrackHelper.e("request_invalid", params, detailContext.mActivity)
                        }
                    } else {
                        ODCriticalTrackHelper.e("request_data_empty", null, detailContext.mActivity)
                        showNetError()
                    }
                }

                override fun onError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
                    showNetError()
                    trackError(errorEvent, requestId)
                }

                override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
                    // Worked case: first screen and sync arrived, origin did not, so missingType
                    // is "originData". If only the first screen arrived, both tests fail and the
                    // else branch reports "syncData".
                    if (!(firstScreenArrive && syncDataArrive && originDataArrive) && !hasFilterModel) {
                        // 如果请求未收全，则展示网络异常情况
                        val missingType = if (firstScreenArrive && syncDataArrive) {
                            "originData"
                        } else if (syncDataArrive && originDataArrive) {
                            "firstScreen"
                        } else {
                            "syncData"
                        }
                        ODCriticalTrackHelper.e(
                            "request_incomplete",
                            hashMapOf("missingType" to missingType),
                            detailContext.mActivity
                        )
                        // This runs before isNetDataAllArrived is set below, so the overlay is not
                        // suppressed here.
                        showNetError()
                    }
                    // Without an activity, isNetDataAllArrived stays false and the context records
                    // that the data came before the activity existed.
                    if (detailContext.mActivity != null) {
                        detailContext.isNetDataAllArrived = true
                        detailContext.detailController.onNetDataFinish()
                    } else {
                        detailContext.setDataArrivedBeforeActivityCreated(true)
                    }
                    PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "finishResponse", System.currentTimeMillis())
                    // The page data is cached under offerId even after an incomplete stream.
                    PageDataCache.getInstance().addPageDetail(detailContext.offerId, detailContext.detailData);
                }
            })
        // Stamped after asyncStreamConnect returns, not when the first chunk arrives.
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "request", System.currentTimeMillis())
        return netStreamRequestHandle
    }

    private fun buildODMTOPApi(reqParams: Map<String, String?>): MtopApi {
        val api = MtopApi()
        api.API_NAME = "mtop.1688.wosc.queryWirelessOfferDetailStream"
        api.responseClass = POJOResponse::class.java

        api["offerId"] = reqParams["offerId"]
        api["useCase"] = "1688detail"
        // bizScene, sceneFrom and paramMap are sent only when non-empty; offerId and urlParam are
        // always set, even when null.
        if (!TextUtils.isEmpty(reqParams["bizScene"])) {
            api["bizScene"] = reqParams["bizScene"]
        }
        api["urlParam"] = reqParams["urlParam"]
        if (!TextUtils.isEmpty(reqParams["sceneFrom"])) {
            api["sceneFrom"] = reqParams["sceneFrom"]
        }
        if (!TextUtils.isEmpty(reqParams["paramMap"])) {
            api["paramMap"] = reqParams["paramMap"]
        }
        // Sent as the string "true" or "false".
        api["isGray"] = AliSettings.TAO_SDK_DEBUG.toString()
        return api
    }

    /**
     * Sets valid to false even when no view is shown. The overlay is added at most once per
     * request because hasShowError is cleared in odStreamRequest. It is skipped once all data has
     * arrived; with no activity yet it waits for the page (runInResume), whose stages run first.
     */
    private fun showNetError() {
        if (hasShowError) {
            return
        }
        // Here nothing but the deferred flag changes, valid included; runInResume calls this
        // method again once the page exists.
        if (detailContext.mActivity == null) {
            errorBeforePage = true
            return
        }
        detailContext.setValid(false)
        if (detailContext.isNetDataAllArrived) {
            return
        }
        hasShowError = true
        val contentView =
            detailContext.mActivity!!.findViewById<ViewGroup>(android.R.id.content)
        val errorView = LayoutInflater.from(detailContext.mActivity).inflate(R.layout.od_error_view, null, false)
        // The empty listener makes the overlay take the taps, so views under it get none.
        errorView.setOnClickListener { } // 使errorView可点击
        contentView.addView(errorView)
        // The lookup goes through the activity, so it finds the button inside the overlay just
        // added; a layout without it leaves retry unwired.
        val retryButton: TextView? = detailContext.mActivity!!.findViewById(R.id.error_retry)
        retryButton?.setOnClickListener {
            // 加载中，重试按钮消失
            contentView.removeView(errorView)
            detailContext.setValid(true)
            mtopApi?.let { odStreamRequest(it) }
        }
        // Unlike the retry button, this lookup must find the view, or it throws.
        detailContext.mActivity!!.findViewById<ImageView>(R.id.od_error_back_btn).setOnClickListener { detailContext.mActivity?.finish() }
    }

    private fun trackError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
        // A null event still reached showNetError in onError; only the tracking is skipped.
        if (errorEvent == null) {
            return
        }
        val params: MutableMap<String, String?> = HashMap()
        params["requestId"] = requestId ?: ""
        params["retCode"] = errorEvent.retCode
        params["retMsg"] = errorEvent.retMsg
        params["responseCode"] = errorEvent.responseCode.toString()
        params["receivedDataCounts"] = errorEvent.receivedDataCounts.toString()
        params["mappingCode"] = errorEvent.mappingCode
        params["headerFields"] = errorEvent.headerFields.toString()
        ODCriticalTrackHelper.e("stream_request_error", params, detailContext.mActivity)
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "mtopError", System.currentTimeMillis())
    }

    // s-rt
    private fun reportMainCallbackPerformance(dataResult: NetStreamDataResult?, data: JSONObject?) {
        // The s-rt header gives server time; the value stays -1 when the header is missing, is not
        // an ArrayList, is empty or is not numeric. For example ["35"] gives 35 and ["abc"] gives
        // -1.
        val headerFieldSTR= dataResult?.headerFields?.get("s-rt")
        var headerFieldSTR2 = -1L
        if (headerFieldSTR is java.util.ArrayList<String>) {
            if (headerFieldSTR.size > 0) {
                headerFieldSTR2 = headerFieldSTR[0].toLongOrNull() ?: -1L
            }
        }
        var serverPerformanceModel: String? = null
        if (data != null) {
            val jsonObject = data.getJSONObject("serverPerformanceModel")
            if (jsonObject != null) {
                serverPerformanceModel = jsonObject.toString()
            }
        }
        // serverPerformanceModel is recorded only when the chunk carries it, while SRT is always
        // recorded, as -1 if absent.
        if (!TextUtils.isEmpty(serverPerformanceModel)) {
            PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "serverPerformanceModel", serverPerformanceModel)
        }
        PerformanceUtils.putPerformanceStageValue(PerformanceTokenUtil.getToken(), "SRT", headerFieldSTR2)
    }
}
