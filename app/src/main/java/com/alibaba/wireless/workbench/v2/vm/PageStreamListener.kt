/*
 * Receives the callbacks of the primary page stream. An error or a failure starts the downgraded
 * stream, with requestId as the expected sequence, so the fallback starts only while this request
 * is still the latest and the handle is open. Finish and success reach the page listener through
 * the handle's requestId check.
 */
package com.alibaba.wireless.workbench.v2.vm

import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.workbench.v2.datasource.IWorkbenchProtocolDataListener
import logging.AppLog

class PageStreamListener(
    private val handle: WorkbenchV2ViewModel.PageLoadRequestHandle,
    private val requestId: Long,
    private val model: WorkbenchV2ViewModel,
) : IWorkbenchProtocolDataListener {
    override fun onStreamRequestError(
        errCode: Int?,
        msg: String?,
    ) {
        AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestError $msg")
        WorkbenchV2ViewModel.loadPageDowngrade(model, handle, requestId)
    }

    override fun onStreamRequestFail(msg: String?) {
        AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestFail $msg")
        WorkbenchV2ViewModel.loadPageDowngrade(model, handle, requestId)
    }

    override fun onStreamRequestFinished(receivedDataCounts: Int?) {
        AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestFinished ")
        handle.dispatchIfCurrent(this.requestId) {
            it.onStreamRequestFinished(receivedDataCounts)
        }
    }

    override fun onStreamRequestSuccess(protocol: Protocol?) {
        handle.dispatchIfCurrent(requestId) {
            // Any component key containing my_order sets the model flag; nothing here sets it back
            // to false.
            val myOrderId =
                protocol?.component?.keys?.find {
                    it.contains("my_order")
                }
            if (!myOrderId.isNullOrEmpty()) {
                model.hasMyOrder = true
            }
            AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestSuccess $protocol")
            it.onStreamRequestSuccess(WorkbenchV2ViewModel.normalizeWorkbenchRoot(protocol))
            // normalizeWorkbenchRoot edits protocol in place, so this is the same normalized
            // object the page was just given.
            model.loadNonSsrComponents(protocol, handle.createDataListener(requestId))
        }
    }
}
