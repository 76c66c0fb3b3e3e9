/*
 * Wraps the caller's listener for the initial load: progress passes straight through, and each
 * result is recorded by storeExtParams and then checked by loadMoreByDataEmpty.
 */
package com.alibaba.wireless.workbench.v2.component

import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.repository.IRepository
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import logging.AppLog

class LoadDataListener(
    val listener: NetDataListener,
    val model: NewArrivedListComponentModel,
    val repository: IRepository,
    val paramsModel: ParamsModel
) : NetDataListener {
    override fun onProgress(message: String?, progress: Int, total: Int) {
        listener.onProgress(message, progress, total)
    }

    override fun onDataArrive(result: NetResult?) {
        model.storeExtParams(result)
        // When a retry has been started, this result is dropped and the retry reports to the
        // original listener instead.
        if(!model.loadMoreByDataEmpty(result, repository, paramsModel, listener)){
            AppLog.logDebug(NewArrivedListComponentModel.TAG, "[load] onDataArrive")
            listener.onDataArrive(result)
        }
    }
}
