/*
 * Wraps a possibly null stream handle so that cancelling also detaches the listener's callbacks
 * and later events are dropped.
 */
package com.alibaba.wireless.cyber.v2.request

import com.alibaba.wireless.net.stream.NetStreamRequestHandle

class ClearableStreamHandle(
    private val delegate: NetStreamRequestHandle?,
    private val listener: ClearableStreamListener
) : NetStreamRequestHandle {

    override fun cancelRequest() {
        delegate?.cancelRequest()
        listener.clear()
    }

    /**
     * Empty when there is no delegate.
     */
    override fun getRequestId(): String = delegate?.requestId.orEmpty()
}
