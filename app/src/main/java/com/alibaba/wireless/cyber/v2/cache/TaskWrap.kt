/*
 * Wraps a Runnable so its exceptions are caught: debug builds show a toast and rethrow them
 * wrapped in a RuntimeException, other builds print and log the stack trace and let execution
 * continue.
 */
package com.alibaba.wireless.cyber.v2.cache

import com.alibaba.wireless.cyber.v2.common.CyberLog
import com.alibaba.wireless.util.ToastUtils
import logging.GlobalFlags

class TaskWrap(val realTask: Runnable) : Runnable {
    override fun run() {
        try {
            realTask.run()
        } catch (e: Exception) {
            // Debug builds surface the failure; otherwise it is only logged
            if (GlobalFlags.isDebuggable()) {
                ToastUtils.showToastSafe(0, "RenderThreadPool TaskWrap catch exception", false)
                throw RuntimeException(e)
            } else {
                e.printStackTrace()
                CyberLog.e("TaskWrap.run! throw exception! " + e.stackTraceToString())
            }
        }
    }

}
