/*
 * Keeps monitor logs in process memory. Monitor error logs and the other monitor logs each go into
 * one bounded list, while full-link logs are grouped by type id, user id, tctp and stctp, with one
 * bounded list per group held in an Android LruCache. Each public list method loops and hands
 * items to a private single-item overload.
 */
package com.taobao.taobao.message.monitor.store

import android.util.LruCache
import com.taobao.taobao.message.monitor.model.FullLinkLog
import com.taobao.taobao.message.monitor.model.MonitorLog

object LocalMonitorLogStorage {

    // LRU memory cache for full link log, 20 slots for full link, 200 log available for each slot
    private val fullLinkMemCache = LruCache<FullLinkCacheKey, LruLinkedList<FullLinkLog>>(20)
    private val monitorErrorMemCache = LruLinkedList<MonitorLog>(200)
    private val daiMonitorMemChat = LruLinkedList<MonitorLog>(200)

    fun recordForMonitorError(logList: List<MonitorLog>) {
        logList.forEach {
            recordForMonitorError(it)
        }
    }


    private fun recordForMonitorError(log: MonitorLog){
        monitorErrorMemCache.add(log)
    }

    fun recordForFullLink(logList: List<FullLinkLog>){
        logList.forEach {
            recordForFullLink(it)
        }
    }

    /**
     * On a miss a new group list is created and put. Once 20 groups exist, that put evicts the
     * least recently used group with all its logs. A hit on get also marks the group as recently
     * used.
     */
    private fun recordForFullLink(log: FullLinkLog){
        val key = FullLinkCacheKey(log.typeId, log.usrId, log.tctp, log.stctp)
        var linkList = fullLinkMemCache.get(key)
        if(null == linkList) {
            linkList = LruLinkedList(200)
            fullLinkMemCache.put(key, linkList)
        }

        linkList.add(log)
    }

    // Note: the returned value maybe huge, pay special attention to the OOM when using this method.
    fun snapshotForFullLink(): Map<FullLinkCacheKey, List<FullLinkLog>> {
        val result = mutableMapOf<FullLinkCacheKey, List<FullLinkLog>>()
        // snapshot() returns a separate map ordered from least to most recently used, so iterating
        // it leaves recency unchanged, and toMutableList gives each group a new list.
        fullLinkMemCache.snapshot().forEach {
            result[it.key] = it.value.toMutableList()
        }

        return result
    }

    fun recordForDaiMoniter(logList: List<MonitorLog>) {
        logList.forEach {
            recordForDaiMoniter(it)
        }
    }

    private fun recordForDaiMoniter(log: MonitorLog){
        daiMonitorMemChat.add(log)
    }

}
