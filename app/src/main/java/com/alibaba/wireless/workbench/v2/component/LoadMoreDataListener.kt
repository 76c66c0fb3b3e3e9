/*
 * Same wrapping as the initial-load listener, used for pagination requests: progress is forwarded,
 * and each result updates the model's paging state before it can reach the caller.
 */
package com.alibaba.wireless.workbench.v2.component

import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import logging.AppLog

class LoadMoreDataListener(
    val listener: NetDataListener,
    val model: NewArrivedListComponentModel,
    val repository: IRepository,
    val paramsModel: ParamsModel
) : NetDataListener {
    override fun onProgress(message: String?, progress: Int, total: Int) {
        listener.onProgress(message, progress, total)
    }

    override fun onDataArrive(result: NetResult?) {
        // This must run before loadMoreByDataEmpty, so that the retry's loadMore sees the
        // baseFinish flag from this result.
        model.storeExtParams(result)
        if(!model.loadMoreByDataEmpty(result, repository, paramsModel, listener)){
            AppLog.logDebug(NewArrivedListComponentModel.TAG, "[loadMore] onDataArrive")
            listener.onDataArrive(result)
        }
    }
}
