/*
 * Receives the callbacks of the downgraded page stream and passes each one to the page listener
 * through the handle. The handle drops a callback once it is closed or a newer request has
 * replaced requestId. Unlike the primary stream's listener, errors and failures are handed
 * straight to the page and start no further fallback.
 */
package com.alibaba.wireless.workbench.v2.vm

import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.workbench.v2.datasource.IWorkbenchProtocolDataListener
import logging.AppLog

class PageStreamDowngradeListener(
    private val handle: WorkbenchV2ViewModel.PageLoadRequestHandle,
    private val requestId: Long,
    private val model: WorkbenchV2ViewModel
) : IWorkbenchProtocolDataListener {
    override fun onStreamRequestError(
        receivedDataCounts: Int?,
        msg: String?,
    ) {
        AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestError $msg")
        handle.dispatchIfCurrent(requestId) {
            it.onStreamRequestError(receivedDataCounts, msg)
        }
    }

    override fun onStreamRequestFail(data: String?) {
        AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestFail $data")
        handle.dispatchIfCurrent(requestId) {
            it.onStreamRequestFail(data)
        }
    }

    override fun onStreamRequestFinished(receivedDataCounts: Int?) {
        AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestFinished ")
        handle.dispatchIfCurrent(this.requestId) {
            it.onStreamRequestFinished(receivedDataCounts)
        }
    }

    override fun onStreamRequestSuccess(protocol: Protocol?) {
        AppLog.logDebug("WorkbenchV2ViewModel", "onStreamRequestSuccess $protocol")
        handle.dispatchIfCurrent(requestId) {
            // The root is normalized in place before the page sees it. Its non-SSR components are
            // then requested through a listener gated by the same requestId.
            val normalizedProtocol = WorkbenchV2ViewModel.normalizeWorkbenchRoot(protocol)
            it.onStreamRequestSuccess(normalizedProtocol)
            model.loadNonSsrComponents(normalizedProtocol, handle.createDataListener(requestId))
        }
    }
}
