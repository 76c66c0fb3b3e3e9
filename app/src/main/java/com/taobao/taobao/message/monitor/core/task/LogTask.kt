/*
 * Base for monitor tasks. run() logs the start, calls the subclass's execute(), and swallows any
 * Exception, printing the stack trace only in debug builds. taskFlag defaults to 1, and
 * ShutdownLogTask passes 2.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

/**
 * Description : 监控模块Task
 */
abstract class LogTask<ILOG : ILog>(
        val logProcessor: ILogProcessor<ILOG>,
        var taskFlag:Int = 1
) {

    fun run() {
        MessageLog.e("MonitorManager", logProcessor.processorName, "begin run task = $this")
        try {
            execute()
        } catch (e: Exception) {
            if (Env.isDebug()) {
                MessageLog.e("MonitorManager", logProcessor.processorName, Log.getStackTraceString(e))
            }
        }
    }

    abstract fun execute()

}
