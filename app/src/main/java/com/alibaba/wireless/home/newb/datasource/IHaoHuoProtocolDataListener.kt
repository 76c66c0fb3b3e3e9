/*
 * Receives loadPage results: either the parsed protocol or an error message.
 */
package com.alibaba.wireless.home.newb.datasource

import com.alibaba.wireless.cyber.v2.model.Protocol

interface IHaoHuoProtocolDataListener {
    fun onStreamRequestSuccess(protocol: Protocol?)
    fun onStreamRequestFail(errorMsg: String?)
}
