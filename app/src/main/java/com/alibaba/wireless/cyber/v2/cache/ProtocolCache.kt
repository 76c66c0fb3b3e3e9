/*
 * Caches parsed Protocol objects per subBiz in a concurrent in-memory map, backed by a per-biz
 * disk store that holds them as JSON strings. get serves from memory and on a miss reads and
 * parses the disk entry, keeping a successful parse in memory so later lookups skip parsing.
 * readAssets parses a bundled asset file into memory only, while set updates memory at once and
 * hands the JSON write to a background task.
 */
package com.alibaba.wireless.cyber.v2.cache

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.performance.CyberPerformanceMonitor
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.IoUtils
import cyber.monitor.CyberLogger
import logging.TaskExecutor2
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

class ProtocolCache(biz: String) {

    private val memoryCache: ConcurrentHashMap<String, Protocol> =
        ConcurrentHashMap<String, Protocol>()
    private val diskCache: ContainerCacheFacade = ContainerCacheFacade(biz)

    private fun readDisk(subBiz: String): Protocol? {
        var protocol: Protocol? = null
        // A null or empty stored string skips parsing, so the result is null and memory is left
        // untouched.
        val str = diskCache.getObject(subBiz) as String?
        if (!str.isNullOrEmpty()) {
            try {
                protocol = JSON.parseObject(str, Protocol::class.java)
            } catch (e: Exception) {
                CyberLogger.logError("ProtocolCache[readDisk] exception str:$str")
                CyberPerformanceMonitor.onReadProtocolCacheError(
                    "dx",
                    subBiz,
                    e.message ?: ""
                )
                // The parse failure is logged and reported, and get() returns null rather than
                // throwing.
                return null
            }
            if (protocol != null) {
                memoryCache[subBiz] = protocol
            }
        }
        return protocol
    }

    operator fun get(subBiz: String): Protocol? {
        // A null result is never put in memory, so a subBiz with no usable disk entry goes back to
        // disk on every call.
        return if (!memoryCache.containsKey(subBiz)) {
            readDisk(subBiz)
        } else memoryCache[subBiz]
    }

    fun readAssets(subBiz: String, fileName: String): Protocol? {
        val inputStream: InputStream
        try {
            inputStream = AppUtil.getApplication().assets.open(fileName)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        var protocol: Protocol? = null
        try {
            // use closes the stream on every exit path, including when parsing throws.
            inputStream.use { ins ->
                protocol = JSON.parseObject(IoUtils.readStreamToString(ins), Protocol::class.java)
                if (protocol != null) {
                    memoryCache[subBiz] = protocol!!
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return protocol
    }

    fun set(subBiz: String, protocol: Protocol) {
        memoryCache[subBiz] = protocol
        // The JSON is built on the calling thread before the task runs, and memory is written
        // first, so a get right after set returns the new protocol before the disk write lands.
        val value = JSON.toJSONString(protocol)
        TaskExecutor2.execute(Runnable { diskCache.put(subBiz, value) })
    }

}
