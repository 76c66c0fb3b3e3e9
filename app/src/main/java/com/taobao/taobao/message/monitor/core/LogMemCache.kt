/*
 * Keeps logs waiting for upload in memory, keyed by logId, with a fixed cap. A later put with the
 * same logId replaces the earlier entry. Reading with get also removes what it returns.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog

class LogMemCache<ILOG : ILog> {
    val cache: HashMap<String, ILOG> = HashMap()

    fun removeLogs(logList: List<ILOG>) {
        logList.forEach {
            cache.remove(it.logId())
        }
    }

    /**
     * Takes up to size entries in HashMap iteration order and removes them from the cache. For
     * example, with 3 cached logs, get(2) returns 2 and leaves 1. A size of 0 returns an empty
     * list, and a negative size throws.
     */
    operator fun get(size: Int) : List<ILOG> {
        if (size < 0) {
            throw RuntimeException("size = $size must >0!!!!")
        }

        val outList = ArrayList<ILOG>()
        if (cache.isEmpty()) {
            return outList
        }
        var count = 0
        val iterator = cache.iterator()
        while (iterator.hasNext()) {
            if (count >= size) {
                break
            }
            count ++
            outList.add(iterator.next().value)
        }
        removeLogs(outList)
        MessageLog.i("MonitorManager", "dump count >> $count")
        return outList
    }

    fun put(log: ILOG) {
        val size = cache.size
        // Once 10000 entries are held, new logs are dropped with only an error log, even if their
        // logId is already cached.
        if (size >= 10000) {
            MessageLog.e("MonitorManager", "logMemCache reach MAX!!!!!")
            return
        }
        cache[log.logId()] = log
    }

    fun put(logList: List<ILOG>) {
        logList.forEach {
            put(it)
        }
    }
}
