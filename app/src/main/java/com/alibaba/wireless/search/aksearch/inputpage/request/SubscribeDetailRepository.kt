/*
 * Makes the two subscription calls through MtopBusiness and reports every outcome through
 * SubscribeDetailCallBack. Each method builds a fresh SubscribeDetailRequest, sets its params,
 * registers a listener, then starts the request with the expected response class so the SDK parses
 * the body into that type. Success, business error, system error and any exception while reading
 * the body all end in the callback. Only a response that passes every check counts as success.
 */
package com.alibaba.wireless.search.aksearch.inputpage.request

import android.content.Context
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.CancleSubscribeResponse
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeListResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class SubscribeDetailRepository {
    /**
     * Queries one page of subscriptions; pageIndex is sent as the startIndex string, so 2 becomes
     * "2".
     */
    fun getSubscribeDetailData(pageIndex: Int, callBack: SubscribeDetailCallBack) {
        val mtopRequest = SubscribeDetailRequest().apply {
            params.method = "query"
            params.startIndex = pageIndex.toString()
        }
        // A new MtopBusiness is built per call on the "INNER" Mtop instance of the application
        // context, so nothing is shared between calls.
        val mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication() as Context), mtopRequest)
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            override fun onSuccess(requestType: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, context: Any?) {
                try {
                    if (mtopResponse != null) {
                        // Success needs response code 200 and a body parsed as
                        // SubscribeListResponse; any other code or class reports failure.
                        if (mtopResponse.responseCode == 200 && baseOutDo is SubscribeListResponse) {
                            // The inner code must be the string "0" and the payload non-null; for
                            // example, code "1" with a payload present still reports failure.
                            if (baseOutDo.data != null && "0" == baseOutDo.data.code && baseOutDo.data.data != null) {
                                callBack.onSubscribeListRestult(baseOutDo.data.data)
                            } else {
                                callBack.onSubscribeListFailed()
                            }
                        } else {
                            callBack.onSubscribeListFailed()
                        }
                    } else {
                        callBack.onSubscribeListFailed()
                    }
                } catch (e: java.lang.Exception) {
                    callBack.onSubscribeListFailed()
                    if (Global.isDebug()) {
                        e.printStackTrace()
                    }
                }
            }

            // Business and system errors pass no detail to the caller; both map to the same
            // failure.
            override fun onError(requestType: Int, mtopResponse: MtopResponse, o: Any) {
                callBack.onSubscribeListFailed()
            }

            override fun onSystemError(requestType: Int, mtopResponse: MtopResponse, o: Any) {
                callBack.onSubscribeListFailed()
            }
        })
        // The class passed here decides which BaseOutDo type the SDK builds, and the is-check
        // above relies on it.
        mtopBusiness.startRequest(SubscribeListResponse::class.java)
    }

    /**
     * Deletes one subscribed keyword; position is never sent and is only echoed back so the caller
     * can update that row.
     */
    fun cancleSubcribeKeyword(position: Int, keyword: String, callBack: SubscribeDetailCallBack) {
        val mtopRequest = SubscribeDetailRequest().apply {
            params.method = "delete"
            params.keyword = keyword
        }
        val mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication() as Context), mtopRequest)
        mtopBusiness.registerListener(object : IRemoteBaseListener {
            override fun onSuccess(requestType: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, context: Any?) {
                try {
                    if (mtopResponse != null) {
                        // Only a flag equal to true counts as cancelled; a false or null flag, or
                        // an exception while reading it, reports failure.
                        if (mtopResponse.responseCode == 200 && baseOutDo is CancleSubscribeResponse && baseOutDo.data.data == true) {
                            callBack.onCancleSubscribe(true, position)
                        } else {
                            callBack.onCancleSubscribe(false, position)
                        }
                    } else {
                        callBack.onCancleSubscribe(false, position)
                    }
                } catch (e: java.lang.Exception) {
                    callBack.onCancleSubscribe(false, position)
                    if (Global.isDebug()) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(requestType: Int, mtopResponse: MtopResponse, o: Any) {
                callBack.onCancleSubscribe(false, position)
            }

            override fun onSystemError(requestType: Int, mtopResponse: MtopResponse, o: Any) {
                callBack.onCancleSubscribe(false, position)
            }
        })
        // The response must parse as CancleSubscribeResponse for the success check above to pass.
        mtopBusiness.startRequest(CancleSubscribeResponse::class.java)
    }
}
