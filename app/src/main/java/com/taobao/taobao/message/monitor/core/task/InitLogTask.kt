/*
 * Queued by LogProcessor as its first task. It prunes old data in the store, then reloads logs
 * still waiting for upload into the upload cache.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.LogMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

@Keep
class InitLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(private val logStore: ILogStore<ILOG, IDRAGPARAM>,
                                                        private val uploadMemCache: LogMemCache<ILOG>,
                                                        logProcessor: ILogProcessor<ILOG>) : LogTask<ILOG>(logProcessor) {
    /**
     * A failed dropOldData is only logged, and loading continues. Pending logs go into the cache,
     * where the 10000 cap applies. They are then sent by the ReportLogTask that report() queues.
     */
    override fun execute() {

        val b = logStore.dropOldData()
        if (!b) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "dropOldData error")
        }
        val needReportDatas = logStore.getNeedReportDatas()
        if (needReportDatas.isNotEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "needReportData(size = ${needReportDatas.size})")
            //插入待上传的内存缓存
            uploadMemCache.put(needReportDatas)
            logProcessor.report()
        }
    }
}
