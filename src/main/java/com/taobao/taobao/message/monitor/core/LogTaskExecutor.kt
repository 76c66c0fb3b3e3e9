/*
 * Runs log tasks one at a time on a single background thread fed by a blocking deque. init must
 * start that thread before any queued task can run. putTaskLast appends a task unless it can be
 * merged into one already queued. unInit appends a ShutdownLogTask behind all pending work.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.message.kit.util.MessageLog
import com.taobao.taobao.message.monitor.MonitorLogs
import com.taobao.taobao.message.monitor.core.MergeTaskMode.MERGE_FROM_HEAD
import com.taobao.taobao.message.monitor.core.MergeTaskMode.MERGE_FROM_TAIL
import com.taobao.taobao.message.monitor.core.MergeTaskMode.NONE
import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.core.task.ShutdownLogTask
import com.taobao.taobao.message.monitor.model.ILog

class LogTaskExecutor<ILOG : ILog>(private val name : String) {
    private val blockingDeque = LogLinkedBlockingDeque<ILOG>()
    /**
     * The thread blocks in take until a task arrives and runs tasks in queue order. The loop, and
     * with it the thread, ends on a null take or on a task whose taskFlag is 2.
     */
    private val singleThread = Thread(Runnable {
        var task = blockingDeque.take()
        while (task != null && task.taskFlag != 2) {
            task.run()
            task = blockingDeque.take()
        }
    })

    fun init() {
        // init may run only once, because starting the same Thread twice throws
        // IllegalThreadStateException.
        singleThread.start()
    }

    fun unInit(logProcessor: ILogProcessor<ILOG>) {
        putTaskLast(ShutdownLogTask(logProcessor))
    }

    fun putTaskLast(task: ILogTask<ILOG>, mergeMode: MergeTaskMode = NONE) {
        MonitorLogs.log("MonitorManager", name, "putTaskLast($task, $mergeMode)")
        // A merged task is absorbed into a queued one and is not queued itself.
        if(!mergeTask(task, mergeMode)) {
            blockingDeque.putLast(task)
        }
    }

    // 内部执行合并任务
    private fun mergeTask(task: ILogTask<ILOG>, mergeMode: MergeTaskMode): Boolean {
        // 所有待合并任务默认都应该是IMerge类型
        if(task !is IMergeTask) {
            // Tasks that are not IMergeTask always go straight to the queue, whatever the mode.
            return false
        }

        var isMerged = false
        // Applied to each queued task in the chosen direction. Only queued IMergeTask entries
        // whose isMerge accepts the new task are asked to mergeTask it, and any true result marks
        // the new task as merged.
        val action : (ILogTask<ILOG>) -> Boolean = {
            var result = false
            // 判断是待合并队列中对应的任务是否是待合并任务
            if (it is IMergeTask) {
                // 转换为待合并类型
                val mergeTarget = it as IMergeTask<ILOG>
                // 使用内置的判断方法对是否满足合并的内置规则进行判断
                if(mergeTarget.isMerge(task)) {
                    // 执行针对合并的内置规则
                    MessageLog.i("MonitorManager", "begin mergeTask: $it.mergeTask($task)")
                    result = (it as IMergeTask<ILOG>).mergeTask(task)
                    if(result) {
                        isMerged = true
                    }
                }
            }
            result
        }

        // NONE returns before any scan, so the default mode never merges.
        when(mergeMode) {
            NONE -> {
                return false
            }

            MERGE_FROM_HEAD -> {
                blockingDeque.forEachFromHead { action(it) }
            }

            MERGE_FROM_TAIL -> {
                blockingDeque.forEachFromTail { action(it) }
            }

            else -> {
            }
        }

        return isMerged
    }
}
