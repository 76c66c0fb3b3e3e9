/*
 * Callback pair for a stream request: an error message or a parsed protocol.
 */
package com.alibaba.wireless.home.datasource

import com.alibaba.wireless.cyber.v2.model.Protocol

interface IHomeV11ProtocolDataListener {
    fun onStreamRequestFail(errorMsg: String?)

    fun onStreamRequestSuccess(protocol: Protocol?)
}
