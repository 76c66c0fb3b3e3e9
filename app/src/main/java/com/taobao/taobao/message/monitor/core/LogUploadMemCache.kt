/*
 * Holds logs in memory keyed by logId, so a log with an id already present replaces the earlier
 * one. put adds logs until 10000 entries are held; after that, new logs are dropped and an error
 * is logged. get drains up to size logs: it copies them from the map's value iteration and then
 * removes them by id, so each returned log leaves the cache.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.model.ILog

import java.util.ArrayList
import java.util.HashMap

class LogUploadMemCache<ILOG : ILog> {
    private val logMemCacheMap = HashMap<String, ILOG>()

    fun put(log: ILOG) {
        // The check runs before insertion, so once the map is full even a log replacing an
        // existing id is refused.
        if(logMemCacheMap.size >= 10000) {
            MessageLog.e("MonitorManager", "logMemCache reach MAX!!!!!")
            return
        }

        logMemCacheMap[log.logId()] = log
    }

    fun put(logs : List<ILOG>) {
        logs?.forEach {
            put(it)
        }
    }

    // 按logId移除日志
    fun remove(log : ILOG) : ILOG? {
        return logMemCacheMap.remove(log.logId())
    }

    fun remove(logs : List<ILOG>) {
        logs?.forEach {
            remove(it)
        }
    }

    // 获取size个日志
    fun get(size: Int) : List<ILOG> {
        // A size of 0 passes this check and yields an empty list without touching the cache.
        if(size < 0) {
            throw RuntimeException("size = $size must >0!!!!")
        }

        val list = ArrayList<ILOG>()
        if(logMemCacheMap.isEmpty()) {
            return list
        }

        var i = 0
        // Iteration follows HashMap order, not insertion order, so which logs a partial get
        // returns is unspecified.
        for(log in logMemCacheMap.values) {
            if(i >= size) {
                break
            }
            log?.let {
                list.add(it)
                i++
            }
        }

        // 从缓存中移除已取出的日志
        remove(list)
        MessageLog.i("MonitorManager","dump count >> ${i}")

        return list
    }

    fun size() : Int {
        return logMemCacheMap.size
    }
}
