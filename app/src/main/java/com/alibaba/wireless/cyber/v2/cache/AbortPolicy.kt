/*
 * Rejection handler that either hands a wrapped task's inner runnable to TaskExecutor2 or discards
 * it without throwing.
 */
package com.alibaba.wireless.cyber.v2.cache

import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import logging.TaskExecutor2

class AbortPolicy(private val retry: Boolean) : RejectedExecutionHandler {
    override fun rejectedExecution(r: Runnable, e: ThreadPoolExecutor) {
        // Only TaskWrap instances expose realTask, so unwrapped runnables and any task rejected
        // with retry off are ignored.
        if (retry && r is TaskWrap) {
            TaskExecutor2.resubmit(r.realTask)
        }
    }
}
