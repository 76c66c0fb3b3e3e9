/*
 * Logs monitoring messages at error level in debug builds and at warning level otherwise. One to
 * three messages are logged under the fixed tag "MonitorManager", so the caller's tag is ignored;
 * zero or more than three are spread into a vararg call under the caller's tag.
 */
package com.taobao.taobao.message.monitor

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

object MonitorManager {
    fun log(tag: String, vararg msgs: String) {
        if (Env.isDebug()) {
            // Example: log("x", "a", "b") logs "a" and "b" under "MonitorManager", not "x".
            if (msgs.size == 1) {
                MessageLog.e("MonitorManager", msgs[0])
            } else if (msgs.size == 2) {
                MessageLog.e("MonitorManager", msgs[0], msgs[1])
            } else if (msgs.size == 3) {
                MessageLog.e("MonitorManager", msgs[0], msgs[1], msgs[2])
            } else {
                // Spreads the whole array into the vararg call.
                MessageLog.e(tag, *msgs)
            }
        } else {
            // Uses the same size dispatch as the debug branch, at warning level.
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
