/*
 * Records monitor logs by appending each one, in list order, to the shared
 * RecordCache.recentRecords collection.
 */
package com.taobao.taobao.message.monitor.store

import app.monitor3.MonitorLog

class LruLogStore() : ILocalMonitorLogStore<MonitorLog> {

    override fun record(logList: MutableList<MonitorLog>) {
        val lruCache = RecordCache.recordCache
        for (log in logList) {
            // 最近记录的日志
            RecordCache.recentRecords.add(log)
        }
    }

}
