/*
 * Appends every log of a batch, in order, to the shared RecordCache.recentRecords collection.
 */
package com.taobao.taobao.message.monitor.store

import app.monitor3.MonitorLog

class MessageLogRecorder : ILocalMonitorLogStore<MonitorLog> {
    override fun record(logList: MutableList<MonitorLog>) {
            for (it in logList) {
                RecordCache.recentRecords.add(it)
            }
    }
}
