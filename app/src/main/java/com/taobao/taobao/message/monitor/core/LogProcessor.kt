/*
 * Runs a worker thread for each processor and turns each public call into a LogTask queued on its
 * TaskExecutor2. Every entry point first calls ensureStarted, so the thread and an InitLogTask
 * exist before any other task is queued. Record, compensate, push-back, remove and init tasks
 * share uploadMemCache, and report tasks drain it through logUpload. The processor passes itself
 * to each task, so tasks can queue follow-up work such as report() or re-queue themselves.
 */
package com.taobao.taobao.message.monitor.core

import android.util.Log
import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.core.task.CompensateColorReportTask
import com.taobao.taobao.message.monitor.core.task.DragLogTask
import com.taobao.taobao.message.monitor.core.task.InitLogTask
import com.taobao.taobao.message.monitor.core.task.LocalRecordLogTask
import com.taobao.taobao.message.monitor.core.task.LogTask
import com.taobao.taobao.message.monitor.core.task.PushBackLogTask
import com.taobao.taobao.message.monitor.core.task.RecordLogTask
import com.taobao.taobao.message.monitor.core.task.RemoveLogTask
import com.taobao.taobao.message.monitor.core.task.ReportLogTask
import com.taobao.taobao.message.monitor.model.IDragParam
import com.taobao.taobao.message.monitor.model.ILog
import com.taobao.taobao.message.monitor.store.ILocalMonitorLogStore
import com.taobao.taobao.message.monitor.store.ILogStore
import com.taobao.taobao.message.monitor.upload.ILogUpload
import java.util.concurrent.atomic.AtomicBoolean

class LogProcessor<ILOG : ILog, IDRAGPARAM: IDragParam>(override val processorName: String,
                                      private val logStore: ILogStore<ILOG, IDRAGPARAM>,
                                      private val localLogStore: ILocalMonitorLogStore<ILOG>,
                                      private val logUpload: ILogUpload<ILOG>) : ILogProcessor<ILOG> {
    /**
     * Each enqueue goes through this executor, whose thread is started only once, by
     * ensureStarted.
     */
    private val taskExecutor: TaskExecutor2<ILOG> = TaskExecutor2(processorName)

    //上传的内存缓存
    private val uploadMemCache = LogMemCache<ILOG>()

    /**
     * Set only after the thread starts, so a second Thread.start, which would throw, never
     * happens.
     */
    private val started: AtomicBoolean = AtomicBoolean(false)

    /**
     * Because this method is synchronized and every enqueue path calls it first, InitLogTask is
     * queued before any task from a caller.
     */
    @Synchronized
    private fun ensureStarted() {
        if (started.get()) {
            //已经启动
            return
        }
        //启动线程
        taskExecutor.thread.start()
        //启动初始化任务
        taskExecutor.enqueue(InitLogTask(logStore, uploadMemCache, this))
        //设置启动标识
        started.set(true)
    }

    /**
     * Queues a record task that may be merged into the oldest matching queued task. If any log is
     * colored, an upload is queued right away. Exceptions here are caught and logged.
     */
    fun recordLogs(logList: ArrayList<ILOG>) {
        try {
            if (logList.isEmpty()) {
                //空记录
                return
            }
            //保证启动
            ensureStarted()
            taskExecutor.enqueue(RecordLogTask(logStore, uploadMemCache, logList, this), MergeTaskMode.MERGE_FROM_HEAD)
            if (logList.any { it.isColor() }) {
                //上报
                report()
            }
        }catch (e:Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
        }
    }

    /**
     * Unlike recordLogs, this queues even an empty list and has no try/catch, so exceptions reach
     * the caller.
     */
    fun recordForLocal(logList: ArrayList<ILOG>) {
        MessageLog.i("MonitorManager", "recordForLocalMonitor")
        ensureStarted()
        val localRecordLogTask: LocalRecordLogTask<ILOG> =
            LocalRecordLogTask(this, logList, localLogStore)
        taskExecutor.enqueue(localRecordLogTask)
    }

    /**
     * Writes the new color of already stored logs and puts them in the upload cache.
     */
    fun compensateColorReport(logList: List<ILOG>) {
        ensureStarted()
        taskExecutor.enqueue(CompensateColorReportTask(logStore, uploadMemCache, ArrayList(logList), this))
    }

    /**
     * Uploads the stored logs that the drag parameters select, page by page.
     */
    fun recordDrag(dragParam: IDRAGPARAM) {
        ensureStarted()
        taskExecutor.enqueue(DragLogTask(dragParam, logStore, logUpload, this))
    }

    /**
     * Returns logs to the upload cache through a queued task rather than directly. The cache is
     * only touched on the worker thread.
     */
    override fun pushBack(idList: List<ILOG>) {
        //保证启动
        ensureStarted()
        taskExecutor.enqueue(PushBackLogTask(uploadMemCache, idList, this))
    }

    override fun putTask(task: LogTask<ILOG>) {
        //保证启动
        ensureStarted()
        taskExecutor.enqueue(task)
    }

    /**
     * Queues removal of these logs from both the upload cache and the store.
     */
    override fun remove(idList: List<ILOG>) {
        //保证启动
        ensureStarted()
        taskExecutor.enqueue(RemoveLogTask(uploadMemCache, logStore, idList, this))
    }

    /**
     * Uses MERGE_FROM_TAIL, so a new report is offered to the newest queued task first and can
     * fold into a pending one.
     */
    override fun report() {
        //保证启动
        ensureStarted()
        //上报日志
        taskExecutor.enqueue(ReportLogTask(uploadMemCache, logUpload, this), MergeTaskMode.MERGE_FROM_TAIL)
    }
}
