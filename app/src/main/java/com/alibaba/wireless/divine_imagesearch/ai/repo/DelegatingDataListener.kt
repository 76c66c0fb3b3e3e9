/*
 * Forwards every stream callback unchanged to an optional delegate, so with a null delegate all
 * events do nothing; AIRepository wraps ChannelStreamListener in it before handing it to
 * NetService.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo

import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent

class DelegatingDataListener( val delegate: NetStreamDataListener?) :
    NetStreamDataListener {
    /**
     * Unlike onError and onFinish, this override takes a non-null result.
     */
    override fun onReceiveData(streamDataResult: NetStreamDataResult) {
       delegate?.onReceiveData(streamDataResult)
    }

    override fun onError(streamErrorEvent: NetStreamErrorEvent?, mtopResponse: String?) {
       delegate?.onError(streamErrorEvent,mtopResponse)
    }

    override fun onFinish(streamFinishEvent: NetStreamFinishEvent?, reqLabelStr: String?) {
       delegate?.onFinish(streamFinishEvent,reqLabelStr)
    }
}
