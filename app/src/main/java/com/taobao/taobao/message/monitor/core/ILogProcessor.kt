/*
 * Contract for a named log processor that accepts logs back, queues tasks, removes logs and
 * triggers uploads.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.core.task.LogTask
import com.taobao.taobao.message.monitor.model.ILog

interface ILogProcessor<ILOG : ILog> {
    val processorName: String

    fun pushBack(logList: List<ILOG>)

    fun putTask(task: LogTask<ILOG>)

    fun remove(upListIds: List<ILOG>)

    fun report()
}
