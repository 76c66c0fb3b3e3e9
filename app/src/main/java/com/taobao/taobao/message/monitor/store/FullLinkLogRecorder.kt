/*
 * Caches each incoming full-link log in memory, grouping logs into buckets keyed by their type,
 * user, tctp and stctp fields.
 */
package com.taobao.taobao.message.monitor.store

import app.monitor3.FullLinkLog

class FullLinkLogRecorder : ILocalMonitorLogStore<FullLinkLog> {
    override fun record(logList: MutableList<FullLinkLog>) {
            for (it in logList) {
                val key = FullLinkCacheKey(typeId = it.typeId, userId = it.usrId, tctp = it.tctp, stctp = it.stctp)
                var list = RecordCache.recordCache.get(key)
                // A missing bucket is created with a 200-entry cap and stored before the add, so
                // later logs with an equal key reuse it.
                list = list ?: LruLinkedList<FullLinkLog>(200).also {
                    RecordCache.recordCache.put(key, it)
                }
                list.add(it)
            }
    }
}
