/*
 * Fetches feedback data for an offer asynchronously and hands a parsed FeedbackResponse, or null,
 * to the caller's callback. load builds the request and sends it through the NetService looked up
 * via ServiceLocator. It attaches a FeedbackDataListener wrapping the callback. When data arrives,
 * the listener passes the result to handleResult, which checks for success and a non-empty payload
 * before calling parseFeedback. Each failure path in handleResult logs and calls back with null.
 */
package com.alibaba.wireless.newdetailv3.component.feedback

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.widget.feedback.model.FeedBackInfo
import logging.AppLog
import service.ServiceLocator

object FeedbackRepo {

    private const val TAG = "NewDFeedbackRepo"

    fun load(offerId: String, asyncQueryParam: String, callback: (FeedbackResponse?) -> Unit) {
        val request = NewDFeedbackRequest().apply {
            this.offerId = offerId
            this.asyncQueryParam = asyncQueryParam
        }
        val service = ServiceLocator.get(NetService::class.java) as NetService
        // The response is requested as POJOResponse so that handleResult can cast result.data and
        // read its data object.
        service.asynConnect(NetRequest(request, POJOResponse::class.java), FeedbackDataListener(callback))
    }

    private fun handleResult(result: NetResult?, callback: (FeedbackResponse?) -> Unit) {
        if (result != null && result.isSuccess) {
            val pojoResponse = result.data as? POJOResponse
            val feedbackDataComponent = pojoResponse?.data

            // An empty payload is treated the same as a missing one, so the callback gets null in
            // both cases.
            if (feedbackDataComponent == null || feedbackDataComponent.isEmpty()) {
                AppLog.warnText(TAG, "load feedback data is null")
                callback(null)
                return
            }

            // Exceptions from parsing are caught here, so a malformed payload produces a null
            // callback instead of escaping into the listener.
            try {
                val feedback = parseFeedback(feedbackDataComponent)
                callback(feedback)
            } catch (e: Exception) {
                AppLog.errorThrowable(TAG, "parse feedback response error", e)
                callback(null)
            }
        } else {
            AppLog.warnText(TAG, "load feedback failed")
            callback(null)
        }
    }

    /**
     * Returns null when feedBackInfo is absent, empty, or parses to an empty FeedBackInfo;
     * findSimilarLink may itself be null.
     */
    fun parseFeedback(json: JSONObject): FeedbackResponse? {
        val feedBackInfoJson = json.getJSONArray("feedBackInfo")
        if (feedBackInfoJson == null || feedBackInfoJson.isEmpty()) {
            AppLog.warnText(TAG, "feedBackInfo is empty")
            return null
        }
        val feedBackInfo = FeedBackInfo.fromJson(feedBackInfoJson)
        if (feedBackInfo.isEmpty()) {
            AppLog.warnText(TAG, "parsed feedBackInfo is empty")
            return null
        }
        val findSimilarLink = json.getString("findSimilarLink")
        return FeedbackResponse(feedBackInfo, findSimilarLink)
    }

    data class FeedbackResponse(val feedBackInfo: FeedBackInfo, val findSimilarLink: String?)

    /**
     * Adapts the NetDataListener interface to the Kotlin callback and routes arrived results back
     * through handleResult.
     */
    class FeedbackDataListener(private val callback: (FeedbackResponse?) -> Unit) : NetDataListener {
        override fun onProgress(message: String?, current: Int, total: Int) {
            // do nth
        }

        override fun onDataArrive(result: NetResult?) {
            handleResult(result, callback)
        }
    }
}
