/*
 * Puts logs back into the upload cache, on the worker thread, when the processor's pushBack is
 * called.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogMemCache
import com.taobao.taobao.message.monitor.model.ILog

@Keep
class PushBackLogTask<ILOG : ILog>(private val uploadMemCache: LogMemCache<ILOG>,
                                   private val logList: List<ILOG>,
                                   logProcessor: ILogProcessor<ILOG>) : LogTask<ILOG>(logProcessor) {

    /**
     * Entries with an existing logId overwrite the cached one. Once the cache holds 10000 entries,
     * the rest are dropped.
     */
    override fun execute() {
        MessageLog.i("MonitorManager", logProcessor.processorName, "pushBack(size = ${logList.size})")
        //放回缓存
        uploadMemCache.put(logList)
    }
}
