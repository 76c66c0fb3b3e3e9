/*
 * Wraps a DataCallback so that each call to onData, onComplete or onError is re-dispatched through
 * MessageWrapperCallbackThreadPoolManager instead of running on the caller's thread. Every
 * dispatch from one wrapper passes the same key, this wrapper's hashCode(). In debug builds each
 * dispatch logs that key and the running thread before forwarding the call unchanged to the
 * wrapped callback.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.threadpool.MessageWrapperCallbackThreadPoolManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback

class MessageWrapperThreadPoolCallback<T>(private val callback: DataCallback<T>) :
    DataCallback<T> {

    override fun onComplete() {
        // hashCode() here and inside the lambda both refer to this wrapper, so the key matches the
        // one that is logged.
        MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onComplete")
            }
            callback.onComplete()
        }
    }

    override fun onData(data: T) {
        MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onData")
            }
            callback.onData(data)
        }
    }

    override fun onError(errorCode: String?, errorMsg: String?, errorObj: Any?) {
        MessageWrapperCallbackThreadPoolManager.execute(hashCode()) {
            if (Env.isDebug()) {
                MessageLog.i(TAG, "hashCode = ${hashCode()}, thread = ${Thread.currentThread().name}, onError")
            }
            callback.onError(errorCode, errorMsg, errorObj)
        }
    }

    companion object {
        const val TAG = "MessageWrapperThreadPoolCallback"
    }
}
