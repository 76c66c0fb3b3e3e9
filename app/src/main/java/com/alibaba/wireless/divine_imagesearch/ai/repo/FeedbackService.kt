/*
 * Sends one rating with its feedback text as a POST through Mtop, and suspends the caller until a
 * listener callback resumes it with true or false. The request body is a JSON string built from an
 * ordered map. A recordId kept from an earlier success is added to that body, so later submissions
 * attach to the same record. The submitting flag blocks overlapping calls and is cleared in each
 * of the three callbacks before resuming.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

/**
 * 通过 Mtop 提交反馈，并记录服务端返回的 recordId 以关联后续反馈。
 */
class FeedbackService {
    companion object {
        private const val TAG = "FeedbackService"

        /** 反馈请求中的 pageId */
        private const val PAGE_ID = 8106
    }

    /** 上次提交成功后返回的 recordId，后续请求需带上以关联同一条反馈。 */
    var recordId: String? = null

    /** 是否正在提交中，用于防止重复提交。 */
    @Volatile
    var submitting: Boolean = false

    /**
     * 提交一次反馈。
     *
     * @return 提交成功返回 true；正在提交中或提交失败返回 false。
     */
    suspend fun submitFeedback(rate: Int, feedbackContent: String, traceId: String): Boolean {
        // A call made while a request is still in flight returns false at once and sends nothing.
        if (submitting) return false
        submitting = true

        // linkedMapOf keeps insertion order, so the serialized keys appear as pageId, rate,
        // feedbackContent, then the optional recordId, then traceid.
        val requestBodyMap = linkedMapOf<String, Any>(
            "pageId" to PAGE_ID,
            "rate" to rate,
            "feedbackContent" to feedbackContent,
        ).apply {
            // A null or empty recordId is left out, so the first submission carries none.
            recordId?.takeIf { it.isNotEmpty() }?.let { put("recordId", it) }
            put("traceid", traceId)
        }

        val request = FeedbackRequest().apply {
            request = JSON.toJSONString(requestBodyMap)
        }

        return suspendCancellableCoroutine { cont ->
            val business = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
            business.reqMethod(MethodEnum.POST)
            business.registerListener(object : IRemoteBaseListener {
                    override fun onSuccess(id: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, any: Any?) {
                        // The flag is cleared before resuming, so code that runs after the resume
                        // can submit again straight away.
                        submitting = false
                        // Success needs non-null data, responseCode 200 and a POJOResponse body;
                        // anything else resumes with false.
                        if (baseOutDo?.data != null && mtopResponse?.responseCode == 200 && baseOutDo is POJOResponse) {
                            val retRecordId = baseOutDo.data?.getJSONObject("data")?.getString("recordId")
                            // A missing or empty recordId in the reply keeps the previous value,
                            // and the call still returns true.
                            if (!retRecordId.isNullOrEmpty()) {
                                recordId = retRecordId
                            }
                            cont.resume(true)
                        } else {
                            Log.e(TAG, "Feedback submit response invalid")
                            cont.resume(false)
                        }
                    }

                    override fun onError(id: Int, mtopResponse: MtopResponse?, any: Any?) {
                        submitting = false
                        Log.e(TAG, "Feedback submit network error")
                        cont.resume(false)
                    }

                    override fun onSystemError(id: Int, mtopResponse: MtopResponse?, any: Any?) {
                        submitting = false
                        Log.e(TAG, "Feedback submit system error")
                        cont.resume(false)
                    }
                })
                .startRequest(POJOResponse::class.java)
        }
    }
}
