/*
 * Callback pair for a protocol request: an error message, or extra info plus a protocol.
 */
package com.alibaba.wireless.home.datasource

import com.alibaba.wireless.cyber.v2.model.Protocol

interface IHomeProtocolDataListener {
    fun onRequestFail(errorMsg: String?)
    fun onRequestSuccess(extraProtocolInfo: ExtraProtocolInfo, protocol: Protocol?)
}
