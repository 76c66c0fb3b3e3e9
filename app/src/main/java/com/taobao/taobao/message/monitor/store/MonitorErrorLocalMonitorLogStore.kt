/*
 * Each list of monitor error logs handed to record is passed as is to
 * LocalMonitorLogStorage.recordForMonitorError.
 */
package com.taobao.taobao.message.monitor.store

import com.taobao.taobao.message.monitor.model.MonitorLog

class MonitorErrorLocalMonitorLogStore : ILocalMonitorLogStore<MonitorLog> {

    override fun record(logList: MutableList<MonitorLog>) {
        LocalMonitorLogStorage.recordForMonitorError(logList)
    }
}
