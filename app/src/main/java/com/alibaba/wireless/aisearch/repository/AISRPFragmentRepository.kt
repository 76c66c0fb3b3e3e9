/*
 * Loads list data for AI search results over MTOP and publishes the outcome through a LiveData
 * that callers observe. getListData wraps the search params in an AISRPRequest, starts the request
 * and returns the same listResponseLiveData on every call, so results of repeated calls arrive on
 * one stream. Each callback posts either a success result or an error kind through
 * ResponseStateUtil. Failures are also sent to ApiErrorTracker with a message and an error code.
 */
package com.alibaba.wireless.aisearch.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.wireless.newsearch.result.repository.QuickSearchParams
import com.alibaba.wireless.newsearch.result.repository.RepositoryResult
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse
import com.alibaba.wireless.newsearch.result.repository.dto.PageDataResponse
import com.alibaba.wireless.util.AppUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import com.taobao.tao.remotebusiness.MtopBusiness
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop
import tracking.ApiErrorTracker

class AISRPFragmentRepository : IAISearchListRepository {

    private val pageResponseLiveData = MutableLiveData<RepositoryResult<PageDataResponse>>()
    private val listResponseLiveData = MutableLiveData<RepositoryResult<ListDataResponse>>()

    private var startTime = 0L
    /**
     * Holds the time the last success callback took, computed as the current time minus startTime.
     */
    private var consume = 0L

    private fun getDateFromNetForLoadMore(request: AISRPRequest) {
        val business =
            MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request)
        // Tracking context shared by all three callbacks. Each callback adds its own msg and
        // errorCode keys before reporting, and the invalid-layout path also adds the traceId.
        val paramMap = mutableMapOf(
            "keywords" to request.params?.keywords,
            "tabCode" to request.params?.tabCode
        )
        business.registerListener(object : IRemoteBaseListener {
            override fun onError(
                i: Int,
                mtopResponse: MtopResponse?,
                o: Any?
            ) {
                // A business-level MTOP error is posted as net_error and tracked with code 201022.
                ResponseStateUtil.postError("net_error", "", false, listResponseLiveData)
                paramMap["msg"] = "loadMoreRequestMtopOnError"
                paramMap["errorCode"] = "201022"
                ApiErrorTracker.trackError(paramMap, mtopResponse)
            }

            override fun onSuccess(i: Int, mtopResponse: MtopResponse?, baseOutDo: BaseOutDo?, o: Any?) {
                // Measured before any check, so it is recorded for both valid and invalid
                // responses.
                consume = System.currentTimeMillis() - startTime
                if (baseOutDo?.data != null
                    && mtopResponse?.responseCode == 200
                    && baseOutDo is ListDataResponse
                ) {
                    // Even a well-formed 200 response is rejected when its items are null. It is
                    // then tracked as 201025 together with the server traceId.
                    if (validateLoadMoreLayoutProtocol(baseOutDo)) {
                        listResponseLiveData.postValue(RepositoryResult.SuccessResult(baseOutDo))
                    } else {
                        paramMap["msg"] = "loadMoreResponseKeyDataError"
                        paramMap["traceId"] = baseOutDo.data?.innerMap?.traceId
                        paramMap["errorCode"] = "201025"
                        ApiErrorTracker.trackError(paramMap, mtopResponse)
                        ResponseStateUtil.postError(
                            "data_error", "", false, listResponseLiveData
                        )
                    }
                } else {
                    // Reached when data is null, the code is not 200, or the body is not a
                    // ListDataResponse. This case is tracked as 201024.
                    ResponseStateUtil.postError("api_error", "", false, listResponseLiveData)
                    paramMap["msg"] = "loadMoreRequestSerializationError"
                    paramMap["errorCode"] = "201024"
                    ApiErrorTracker.trackError(paramMap, mtopResponse)
                }
            }

            override fun onSystemError(
                i: Int,
                mtopResponse: MtopResponse?,
                o: Any?
            ) {
                // A system-level failure is posted as net_sys_error and tracked with code 201023.
                ResponseStateUtil.postError("net_sys_error", "", false, listResponseLiveData)
                paramMap["errorCode"] = "201023"
                paramMap["msg"] = "loadMoreRequestMtopOnSystemError"
                ApiErrorTracker.trackError(paramMap, mtopResponse)
            }
        })
            .startRequest(ListDataResponse::class.java)
    }

    /**
     * 布局数据中 items 不为空即视为数据正确
     */
    private fun validateLoadMoreLayoutProtocol(dto: ListDataResponse?): Boolean {
        // A non-null but empty items list still passes. The check fails only when dto, data,
        // innerMap or items is null.
        return (dto?.data?.innerMap?.items != null)
    }

    // 参数的栏目keywords+tabCode
    override fun getListData(params: QuickSearchParams): LiveData<RepositoryResult<ListDataResponse>>? {
        // A new request is built on each call, but the returned LiveData is shared. An observer
        // added late may therefore first receive the result of the previous call.
        val request = AISRPRequest().apply {
            this.params = params
        }
        getDateFromNetForLoadMore(request)
        return listResponseLiveData
    }
}
