/*
 * Forwards each log level to TLog under the shared TwistedFate.TAG, with the caller's tag as the
 * second argument. @JvmStatic lets Java call these as static methods on TFLog.
 */
package com.alibaba.wireless.twist.core

import com.alibaba.wireless.twist.TwistedFate
import com.taobao.tao.log.TLog
import kotlin.jvm.JvmStatic

object TFLog {
    @JvmStatic
    fun d(tag: String, content: String?) {
        TLog.logd(TwistedFate.TAG, tag, content)
    }

    @JvmStatic
    fun i(tag: String, content: String?) {
        TLog.logi(TwistedFate.TAG, tag, content)
    }

    @JvmStatic
    fun e(tag: String, content: String?) {
        TLog.loge(TwistedFate.TAG, tag, content)
    }

    @JvmStatic
    fun v(tag: String, content: String?) {
        TLog.logv(TwistedFate.TAG, tag, content)
    }

    @JvmStatic
    fun w(tag: String, content: String?) {
        TLog.logw(TwistedFate.TAG, tag, content)
    }
}
