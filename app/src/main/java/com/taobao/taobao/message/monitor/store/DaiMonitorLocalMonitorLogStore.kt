/*
 * Persists a batch of MonitorLog entries by passing the list unchanged to
 * LocalMonitorLogStorage.recordForDaiMoniter.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.MonitorLog

class DaiMonitorLocalMonitorLogStore: ILocalMonitorLogStore<MonitorLog> {
    override fun record(logList: MutableList<MonitorLog>) {
        LocalMonitorLogStorage.recordForDaiMoniter(logList)
    }

}
