/*
 * Reports a problem message: debug builds fail fast by throwing it, and release builds only log it
 * at error level under the given tag.
 */
package com.taobao.message.uikit.util

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

/**
 * @param tag 日志的Tag 方便搜索定位
 */
fun String.throwOrLog(tag: String) {
    if (Env.isDebug()) {
        throw RuntimeException(this)
    } else {
        MessageLog.e(tag, this)
    }
}
