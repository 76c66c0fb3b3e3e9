/*
 * Callbacks for a streamed request: success delivers a Protocol, finish and error report received
 * counts, and fail gives only a message.
 */
package com.alibaba.wireless.workbench.v2.datasource

import com.alibaba.wireless.cyber.v2.model.Protocol

interface IWorkbenchProtocolDataListener {
    fun onStreamRequestSuccess(protocol: Protocol?)
    fun onStreamRequestFinished(receivedDataCounts: Int?)
    fun onStreamRequestError(receivedDataCounts: Int?,msg: String?)
    fun onStreamRequestFail(msg: String?)
}
