/*
 * Stores a batch of new logs. Colored logs go straight into the upload memory cache, the whole
 * batch is written to the log store with up to three tries, and a report is requested when the
 * cache holds anything. As an IMergeTask, a pending instance can take in another RecordLogTask's
 * logs. execute and mergeTask both synchronize on the task, and once execute has started,
 * isExecute makes every later merge return false.
 */
package com.taobao.taobao.message.monitor.core.task

import androidx.annotation.Keep
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorManager
import com.taobao.taobao.message.monitor.core.ILogProcessor
import com.taobao.taobao.message.monitor.core.IMergeTask
import com.taobao.taobao.message.monitor.core.LogMemCache
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILogStore

/**
 * Description : 插入日志的Task
 */
@Keep
class RecordLogTask<ILOG : ILog, IDRAGPARAM : IDragParam>(
        private val logStore: ILogStore<ILOG, IDRAGPARAM>,
        private val uploadMemCache: LogMemCache<ILOG>,
        private val logList: MutableList<ILOG>,
        logProcessor: ILogProcessor<ILOG>
) : LogTask<ILOG>(logProcessor),
        IMergeTask {


    /**
     * Set at the start of execute and never cleared, so a task accepts merges only before it runs.
     */
    private var isExecute:Boolean = false

    @Synchronized
    override fun execute() {
        isExecute = true
        if (logList.isEmpty()) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "logList is empty")
            return
        }
        // Only logs whose isColor() is true are cached for upload. For example, a batch of 4 with
        // 1 colored log puts 1 log in the cache.
        val colorTraceLogList = mutableListOf<ILOG>()
        for (log in logList) {
            if (log.isColor()) {
                colorTraceLogList.add(log)
            }
        }
        if (colorTraceLogList.isNotEmpty()) {
            MonitorManager.log("MonitorManager", logProcessor.processorName, "addToUploadMemCache(size = ${colorTraceLogList.size})")
            uploadMemCache.put(colorTraceLogList)
        }

        var isSuccess = false
        // Up to three recordData calls over the whole list. The first true result ends the loop.
        for (i in 0..2) {
            MonitorManager.log("MonitorManager", logProcessor.processorName, "begin logStore.recordData(size = ${logList.size})")
            isSuccess = logStore.recordData(logList)
            if (isSuccess) {
                break
            }
        }
        if (!isSuccess) {
            MessageLog.e("MonitorManager", logProcessor.processorName, "record To DB error!!!!")
        } else {
            MessageLog.e("MonitorManager", logProcessor.processorName, "record To DB success~~~~")
        }
        // This checks the size of the whole cache, not just this batch. A report is therefore
        // requested even when no log here was colored, as long as earlier entries remain.
        if (uploadMemCache.cache.size > 0) {
            logProcessor.report()
        }
    }

    override fun isMerge(task: IMergeTask): Boolean {
        // Any RecordLogTask counts as mergeable, whatever its type arguments.
        return task is RecordLogTask<*, *>
    }

    @Synchronized
    override fun mergeTask(task: IMergeTask): Boolean {
        if (isExecute){
            MessageLog.e("MonitorManager","mergeTask but isExecute = true")
            return  false
        }
        MessageLog.i("MonitorManager",logProcessor.processorName,"recordLogTask mergeTask begin")
        var isSuccess: Boolean = false
        if (task is RecordLogTask<*, *>) {
            (task as RecordLogTask<ILOG, IDRAGPARAM>).apply {
                val beginSize = this@RecordLogTask.logList.size
                // Appends the other task's logs to this task's list and leaves the other list as
                // it is. For example, a beginSize of 3 plus 2 incoming logs gives an afterSize of
                // 5.
                this@RecordLogTask.logList.addAll(this.logList)
                MonitorManager.log("MonitorManager",this@RecordLogTask.logProcessor.processorName,"recordLogTask mergeTask finish, beginSize = $beginSize, afterSize = ${this@RecordLogTask.logList.size}")
                isSuccess = true
            }
        } else {
            // An argument that is not a RecordLogTask throws only in debug builds. Otherwise
            // mergeTask returns false.
            if (Env.isDebug()) {
                throw RuntimeException("task is not RecordLogTask, task = $task")
            }
        }
        return isSuccess
    }
}
