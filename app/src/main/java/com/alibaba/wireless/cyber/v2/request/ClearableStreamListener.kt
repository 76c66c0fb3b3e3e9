/*
 * Forwards stream data, error and finish events to lambdas given at construction. An error, a
 * finish or an external clear() nulls all three, so any event arriving afterwards is ignored.
 */
package com.alibaba.wireless.cyber.v2.request

import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent

class ClearableStreamListener(
    onReceive: (NetStreamDataResult?) -> Unit,
    onError: () -> Unit,
    onFinish: () -> Unit
) : NetStreamDataListener {

    /**
     * Volatile so that a clear() made on one thread is seen by a thread delivering events.
     */
    @Volatile
    private var onReceiveRef: ((NetStreamDataResult?) -> Unit)? = onReceive

    @Volatile
    private var onErrorRef: (() -> Unit)? = onError

    @Volatile
    private var onFinishRef: (() -> Unit)? = onFinish

    override fun onReceiveData(result: NetStreamDataResult?) {
        onReceiveRef?.invoke(result)
    }

    override fun onError(event: NetStreamErrorEvent?, msg: String?) {
        // Take the callback before clearing so it runs at most once
        val onErrorRef = this.onErrorRef
        clear()
        onErrorRef?.invoke()
    }

    override fun onFinish(process: NetStreamFinishEvent?, msg: String?) {
        // Same order as onError: read, clear, then invoke, so the callback runs with the listener
        // already detached.
        val onFinishRef = this.onFinishRef
        clear()
        onFinishRef?.invoke()
    }

    fun clear() {
        onReceiveRef = null
        onErrorRef = null
        onFinishRef = null
    }
}
