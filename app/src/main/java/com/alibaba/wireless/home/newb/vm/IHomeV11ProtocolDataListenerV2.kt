/*
 * Callback for protocol loads that also reports whether the result is the page protocol.
 */
package com.alibaba.wireless.home.newb.vm

import com.alibaba.wireless.cyber.v2.model.Protocol

interface IHomeV11ProtocolDataListenerV2 {
    fun onRequestSuccess(isPageProtocol: Boolean, protocol : Protocol)

    fun onRequestFail(errorMsg: String)
}
