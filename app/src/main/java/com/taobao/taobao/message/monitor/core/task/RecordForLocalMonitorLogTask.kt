/*
 * A log task that, when executed, hands a new mutable copy of its fixed log list to the local
 * monitor log store's record method.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore

class RecordForLocalMonitorLogTask<ILOG : ILog>(logProcessor: ILogProcessor<ILOG>, private val logList: List<ILOG>, private val localMonitorLogStore: ILocalMonitorLogStore<ILOG>) : ILogTask<ILOG>(logProcessor) {
    override fun execute() {
        localMonitorLogStore.record(logList.toMutableList())
    }
}
