/*
 * Hands the whole log list to the local monitor log store in a single record call, with no retry
 * and no result check.
 */
package com.taobao.taobao.message.monitor.core.task

import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore

class LocalRecordLogTask<ILOG:ILog>(
    logProcessor: ILogProcessor<ILOG>,
    val logList: ArrayList<ILOG>,
    val localMonitorLogStore: ILocalMonitorLogStore<ILOG>
) :LogTask<ILOG>(logProcessor){
    override fun execute() {
        localMonitorLogStore.record(logList);
    }

}
