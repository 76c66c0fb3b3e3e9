/*
 * Base for monitor log tasks: subclasses supply execute(), and callers invoke run(), which logs
 * the start under the processor's name, calls execute() and logs any Exception instead of
 * propagating it.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log

import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog

/**
 * taskFlag defaults to 1; LogTaskExecutor stops its loop on a task whose flag is 2.
 */
abstract class ILogTask<ILOG : ILog>(protected val logProcessor: ILogProcessor<ILOG>, var taskFlag : Int = 1) {
    fun run() {
        MessageLog.e("MonitorManager", logProcessor.processorName, "begin run task = $this")
        // Only Exception is caught, so an Error thrown by execute() still leaves run().
        try {
            execute()
        } catch (e: Exception) {
            // Debug builds log the full stack trace; other builds log only the task and the
            // exception's string.
            if(Env.isDebug()) {
                MessageLog.e("MonitorManager", logProcessor.processorName, Log.getStackTraceString(e))
            } else {
                MessageLog.e("MonitorManager", logProcessor.processorName, "task failed = $this, error = $e")
            }
        }
    }

    protected abstract fun execute()
}
