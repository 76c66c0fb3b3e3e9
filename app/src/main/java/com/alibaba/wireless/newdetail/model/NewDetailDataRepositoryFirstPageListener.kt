/*
 * Receives the result of the first-page MTOP request and forwards it to the paging callback. A
 * success stores the paging state in the repository and then delivers the data. Errors and system
 * errors are both reported as failures with the numeric code and the server message. Debug builds
 * also show a toast.
 */
package com.alibaba.wireless.newdetail.model

import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.flipper.repository.IPagingDataRepository
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.newdetail.track.NDApmMonitor
import app.monitor7.PageMonitor
import com.alibaba.wireless.util.ToastUtil
import com.taobao.tao.remotebusiness.IRemoteBaseListener

import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

class NewDetailDataRepositoryFirstPageListener(
    private val hasCache: Boolean,
    private val repository: NewDetailDataRepository,
    private val callback: IPagingDataRepository.IPageDataCallback
) : IRemoteBaseListener {

    override fun onSuccess(requestId: Int, response: MtopResponse?, mtopOutDo: BaseOutDo?, extra: Any?) {
        // Any other output type is dropped, and the callback is not called at all.
        if (mtopOutDo is POJOResponse) {
            if (hasCache) {
                // Set only when cached data was already delivered, so the consumer can tell this
                // fresh result from a first load.
                mtopOutDo.data.put("refresh", 0)
            }
            NDApmMonitor.onFirstPageDataReqEnd()
            PageMonitor.trackMainInterfaceFetchEnd(response, mtopOutDo.data)
            // Paging state is updated before delivery, so a next-page request made from the
            // callback already sees the new page info.
            repository.updateNextReqParam(mtopOutDo)
            callback.onGetPageDataSuccess(mtopOutDo)
        }
    }

    override fun onError(errorCode: Int, mtopResponse: MtopResponse?, extra: Any?) {
        if (Global.isDebug()) {
            ToastUtil.showToast("服务请求失败: $errorCode $mtopResponse")
        }
        // A missing response or message becomes an empty string.
        callback.onGetPageDataFailed(errorCode.toString(), mtopResponse?.retMsg ?: "")
    }

    override fun onSystemError(code: Int, response: MtopResponse?, extra: Any?) {
        if (Global.isDebug()) {
            ToastUtil.showToast("系统出错: $code $response")
        }
        callback.onGetPageDataFailed(code.toString(), response?.retMsg ?: "")
    }
}
