/*
 * Routes monitor messages to MessageLog, at error level when Env.isDebug() is true and at warning
 * level otherwise.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

object MonitorLogs {

    /**
     * 打印日志
     */
    fun log(tag: String, vararg msgs: String) {
        if (Env.isDebug()) {
            // One to three messages go under the fixed tag "MonitorManager"; zero or more than
            // three fall through to the caller's tag with the whole array spread.
            if (msgs.size == 1) {
                MessageLog.e("MonitorManager", msgs[0])
            } else if (msgs.size == 2) {
                MessageLog.e("MonitorManager", msgs[0], msgs[1])
            } else if (msgs.size == 3) {
                MessageLog.e("MonitorManager", msgs[0], msgs[1], msgs[2])
            } else {
                MessageLog.e(tag, *msgs)
            }
        } else {
            if (msgs.size == 1) {
                MessageLog.w("MonitorManager", msgs[0])
            } else if (msgs.size == 2) {
                MessageLog.w("MonitorManager", msgs[0], msgs[1])
            } else if (msgs.size == 3) {
                MessageLog.w("MonitorManager", msgs[0], msgs[1], msgs[2])
            } else {
                MessageLog.w(tag, *msgs)
            }
        }
    }
}
