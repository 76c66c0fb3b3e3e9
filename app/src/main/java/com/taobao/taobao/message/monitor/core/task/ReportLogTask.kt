/*
 * Uploads a batch taken from the upload memory cache and routes the upload callback back to the
 * processor. Code 1000 removes the uploaded logs and requests another report, so draining
 * continues batch by batch. Code 2000 pushes the logs back to the processor. Merging with another
 * ReportLogTask only returns true.
 */
package com.taobao.taobao.message.monitor.core.task

import android.util.Log
import androidx.annotation.Keep
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorManager
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogMemCache
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.upload.ILogUpload

/**
 * Description : 上报日志的Task
 */
@Keep
class ReportLogTask<ILOG : ILog>(
        private val uploadMemCache: LogMemCache<ILOG>,
        private val logUpload: ILogUpload<ILOG>,
        logProcessor: ILogProcessor<ILOG>
) : LogTask<ILOG>(logProcessor),
        IMergeTask {

    override fun execute() {
        // Requests up to 100 cached logs. For example, with 250 cached logs, one run sends one
        // batch and the success path's report() leads to the next.
        val uploadList = uploadMemCache.get(100)
        if (uploadList.isEmpty()) {
            MonitorManager.log("MonitorManager", logProcessor.processorName, "uploadList is empty")
            return
        }
        try {
            logUpload.upload(uploadList, { errorCode, logs ->
                when (errorCode) {
                    // Any code other than 1000 or 2000 matches neither branch, so those logs are
                    // neither removed nor pushed back here.
                    1000 -> {
                        MessageLog.e("MonitorManager", logProcessor.processorName, "uploadAck success, size = ${logs.size}, remain = ${uploadMemCache.cache.size}")
                        logProcessor.remove(logs)
                        logProcessor.report()
                    }
                    2000 -> {
                        MessageLog.e("MonitorManager", logProcessor.processorName, "uploadAck failed, size = ${logs.size}, remain = ${uploadMemCache.cache.size + logs.size}")
                        logProcessor.pushBack(logs)
                    }
                }
            })
        } catch (exception: Exception) {
            MessageLog.e("MonitorManager", logProcessor.processorName, Log.getStackTraceString(exception))
            // If upload throws before a callback arrives, the whole fetched batch is handed back
            // to the processor through pushBack.
            logProcessor.pushBack(uploadList)
        }
    }

    override fun isMerge(task: IMergeTask): Boolean {
        return task is ReportLogTask<*>
    }

    /**
     * Always true. A second report task carries no data of its own, since each run reads from the
     * shared cache.
     */
    override fun mergeTask(task: IMergeTask): Boolean {
        MessageLog.i("MonitorManager",logProcessor.processorName,"ReportLogTask mergeTask")
        return true
    }
}
