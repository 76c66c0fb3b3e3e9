/*
 * Deletes a batch of logs. They are first removed from the upload memory cache, then dropped from
 * the log store with up to three tries. An empty list only produces a log line.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

/**
 * Description : 移除Log的Task
 */
@Keep
class RemoveLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val uploadMemCache: LogMemCache<ILOG>,
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        logList: List<ILOG>,
        logProcessor: ILogProcessor<ILOG>
) : LogTask<ILOG>(logProcessor) {

    private val logList: List<ILOG> = logList

    override fun execute() {
        if (logList.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "logList is empty")
            return
        }
        MessageLog.i("MonitorManager", logProcessor.processorName, "removeLog(size = ${logList.size})")
        // Cache removal comes before the store drop, so the logs leave the upload cache even if
        // every dropData call returns false.
        uploadMemCache.removeLogs(logList)
        // The first dropData call that returns true stops the retries. The result is not otherwise
        // checked.
        for (i in 0..2) {
            if (logStore.dropData(logList)) {
                break
            }
        }
    }
}
