/*
 * Handles the result of a next-page MTOP request, tracks timing for the given page index and keeps
 * the repository's failure count. Successes reset the count, store the new paging state and
 * deliver the data. Failures pass the server error through until the count reaches
 * MAX_FAILED_LIMIT, and from then on they report NO_MORE_DATA, which the callback can treat as the
 * end of the list.
 */
package com.alibaba.wireless.newdetail.model

import com.alibaba.wireless.flipper.repository.IPagingDataRepository
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.newdetail.track.NDApmMonitor
import app.monitor7.PageMonitor
import com.taobao.tao.remotebusiness.IRemoteBaseListener

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

class NewDetailDataRepositoryNextPageListener(
    private val pageIndex: Int,
    private val repository: NewDetailDataRepository,
    private val callback: IPagingDataRepository.IPageDataCallback
) : IRemoteBaseListener {

    override fun onSuccess(requestId: Int, response: MtopResponse?, mtopOutDo: BaseOutDo?, extra: Any?) {
        if (mtopOutDo is POJOResponse) {
            NDApmMonitor.onNextPageDataReqEnd(pageIndex.toString())
            PageMonitor.trackNextPageInterfaceFetchEnd(response, mtopOutDo.data)
            // The count is shared through the repository, so only consecutive failures across
            // pages add up.
            repository.mNextPageFailedCount = 0 // 成功则重置
            repository.updateNextReqParam(mtopOutDo)
            callback.onGetPageDataSuccess(mtopOutDo)
        }
    }

    override fun onError(errorCode: Int, response: MtopResponse?, extra: Any?) {
        // With a limit of 3, the first and second failures report the error code; the third and
        // any later failures report NO_MORE_DATA until a success resets the count.
        repository.mNextPageFailedCount++
        if (repository.mNextPageFailedCount >= NewDetailDataRepository.MAX_FAILED_LIMIT) {
            callback.onGetPageDataFailed("NO_MORE_DATA", "No more data")
        } else {
            callback.onGetPageDataFailed(errorCode.toString(), response?.retMsg ?: "")
        }
    }

    override fun onSystemError(errorCode: Int, response: MtopResponse?, extra: Any?) {
        // Counts toward the same limit as onError.
        repository.mNextPageFailedCount++
        if (repository.mNextPageFailedCount >= NewDetailDataRepository.MAX_FAILED_LIMIT) {
            callback.onGetPageDataFailed("NO_MORE_DATA", "No more data")
        } else {
            callback.onGetPageDataFailed(errorCode.toString(), response?.retMsg ?: "")
        }
    }
}
