/*
 * Callbacks for a streamed page load: first the page protocol, then per-component data or failure,
 * then the stream's end state.
 */
package com.alibaba.wireless.cyber.repository

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.model.PageProtocol

interface IDataListener {
    fun onPageProtocolSucceed(page: PageProtocol)

    fun onComponentDataSucceed(componentName: String, data: JSONObject)

    fun onComponentDataFailed(componentName: String)

    /**
     * The count of received items may be null.
     */
    fun onStreamRequestFinished(receivedDataCounts: Int?)

    fun onStreamRequestFailed(receivedDataCounts: Int?, msg: String?)
}
