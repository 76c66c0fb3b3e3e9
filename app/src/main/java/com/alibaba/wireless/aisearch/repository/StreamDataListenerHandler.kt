/*
 * Wraps another NetStreamDataListener and forwards its receive, error and finish callbacks. Each
 * callback is logged and then posted through the handler from Handler_.getHandler(), so the
 * wrapped listener runs on that handler's thread in the order the events arrived.
 */
package com.alibaba.wireless.aisearch.repository

import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.util.Handler_
import logging.AppLogger

class StreamDataListenerHandler(private val listener: NetStreamDataListener?) :
    NetStreamDataListener {
    /**
     * Logging happens at once, but the delegate runs later, after this method has returned.
     */
    override fun onReceiveData(result: NetStreamDataResult) {
        // 回调通过 Handler 投递
        AppLogger.log("AIBussiness", "on receive")
        Handler_.getHandler()
            .post { listener!!.onReceiveData(result) }
    }

    override fun onError(errorEvent: NetStreamErrorEvent?, message: String?) {
        AppLogger.log("AIBussiness", "stream error")
        Handler_.getHandler()
            .post { listener!!.onError(errorEvent, message) }
    }

    override fun onFinish(finishEvent: NetStreamFinishEvent?, info: String?) {
        AppLogger.log("AIBussiness", "stream finish")
        Handler_.getHandler()
            .post { listener!!.onFinish(finishEvent, info) }
    }
}
