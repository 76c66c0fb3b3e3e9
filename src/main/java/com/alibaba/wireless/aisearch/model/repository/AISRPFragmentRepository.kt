/*
 * Fetches the next page of AI search list results over Mtop and publishes each outcome through one
 * LiveData. getListData wraps the given params in an AISearchSRPRequest, starts the request and
 * returns that LiveData at once, so results reach the observer later. The request listener sorts
 * each response into one of five cases: success, a bad or empty payload, a missing items list, a
 * network error or a system error. It reports each failure with its own error code before passing
 * it on.
 */
package com.alibaba.wireless.aisearch.model.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.aisearch.model.bean.AISearchListDataResponse
import com.alibaba.wireless.aisearch.model.interfaces.IAISearchListRepository
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import com.alibaba.wireless.aisearch.model.request.AISearchSRPRequest
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.util.AppUtil
import com.ali.user.mobile.rpc.RpcErrorNotifier
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import monitor.ErrorReporter
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class AISRPFragmentRepository : IAISearchListRepository {

    /**
     * Every getListData call shares this one LiveData, so observers see the results of all page
     * loads. Because postValue keeps only the latest pending value, a quick second response can
     * replace a first one that has not yet been delivered.
     */
    private val listResponseLiveData =
        MutableLiveData<RepositoryResult<AISearchListDataResponse>>()
    private var startTime: Long = 0L
    private var consume: Long = 0L
    /**
     * @Description: 翻页请求
     *
     * @param [request]
     */
    private fun getDateFromNetForLoadMore(request: AISearchSRPRequest) {
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).apply {
            // The log fields are built once per request. Each callback adds msg and errorCode,
            // plus traceId when the items list is missing, before reporting.
            val logParams = mutableMapOf(
                "keywords" to request.params?.keywords,
                "tabCode" to request.params?.tabCode)
            registerListener(object : IRemoteBaseListener {
                override fun onSuccess(requestType: Int, response: MtopResponse?, outDo: BaseOutDo?, requestContext: Any?) {
                    consume = System.currentTimeMillis() - startTime
                    // A null payload, a response code other than 200 or a payload of the wrong
                    // class all count as a serialization failure with code 201024. The is-check
                    // also lets the next branch use outDo as an AISearchListDataResponse.
                    if (outDo?.data == null || response?.responseCode != 200 || outDo !is AISearchListDataResponse) {
                        RpcErrorNotifier.postError(
                            "api_error", "", false,
                            listResponseLiveData)
                        logParams["msg"] = "loadMoreRequestSerializationError"
                        logParams["errorCode"] = "201024"
                        ErrorReporter.instance.report(logParams, response)
                        return
                    } else if (!validateLoadMoreLayoutProtocol(outDo)) {
                        // A parsed page with no items fails layout validation with code 201025,
                        // and the report carries the server traceId.
                        logParams["msg"] = "loadMoreResponseKeyDataError"
                        logParams["traceId"] = outDo.data?.innerMap?.traceId
                        logParams["errorCode"] = "201025"
                        ErrorReporter.instance.report(logParams, response)
                        RpcErrorNotifier.postError(
                            "data_error", "", false,
                            listResponseLiveData)
                    } else
                        listResponseLiveData.postValue(RepositoryResult.Success(outDo))
                }

                // Mtop network failures report code 201022; system failures below report code
                // 201023.
                override fun onError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
                    RpcErrorNotifier.postError(
                        "net_error", "", false,
                        listResponseLiveData)
                    logParams["msg"] = "loadMoreRequestMtopOnError"
                    logParams["errorCode"] = "201022"
                    ErrorReporter.instance.report(logParams, response)
                }

                override fun onSystemError(requestType: Int, response: MtopResponse?, requestContext: Any?) {
                    RpcErrorNotifier.postError(
                        "net_sys_error", "", false,
                        listResponseLiveData)
                    logParams["errorCode"] = "201023"
                    logParams["msg"] = "loadMoreRequestMtopOnSystemError"
                    ErrorReporter.instance.report(logParams, response)
                }
            }).startRequest(AISearchListDataResponse::class.java)
        }
    }

    /**
     * @Description: 翻页请求需要边界校验
     * 需要验证返回的数据存在items字段
     *
     * @param [response]
     * @return [Boolean]
     */
    private fun validateLoadMoreLayoutProtocol(response: AISearchListDataResponse?) = response?.data?.innerMap?.items != null

    override fun getListData(params: AISearchParams): LiveData<RepositoryResult<AISearchListDataResponse>> {
        AISearchSRPRequest().let {
            it.params = params
            getDateFromNetForLoadMore(it)
        }
        return listResponseLiveData
    }
}
