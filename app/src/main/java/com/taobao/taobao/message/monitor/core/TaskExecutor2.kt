/*
 * Holds a queue of LogTasks for one processor, plus a thread built from a TaskDispatchRunnable
 * over this executor. enqueue can fold a new IMergeTask into a task already queued instead of
 * adding it. Otherwise it appends the task to the end of taskQueue.taskToExecute.
 */
package com.taobao.taobao.message.monitor.core

import com.alibaba.wireless.home.newb.fragment.TaskDispatchRunnable
import com.taobao.taobao.message.monitor.MonitorManager
import com.taobao.taobao.message.monitor.core.task.LogTask
import com.taobao.taobao.message.monitor.model.ILog
import kotlin.jvm.internal.Ref

class TaskExecutor2<ILOG : ILog>(private val name: String) {

    val thread: Thread = Thread(TaskDispatchRunnable(5, this))

    val taskQueue: TaskQueue<ILOG> = TaskQueue()

    /**
     * In NONE mode, and for tasks that are not IMergeTask, the task is always appended. In HEAD or
     * TAIL mode, the scan stops at the first queued IMergeTask whose isMerge accepts the new task.
     * The new task is dropped only if that task's mergeTask returns true. If mergeTask returns
     * false, the scan stops anyway and the task is appended.
     */
    fun enqueue(task: LogTask<ILOG>, mergeMode: MergeTaskMode = MergeTaskMode.NONE) {
        MonitorManager.log("MonitorManager", name, "putTaskLast($task, $mergeMode)")
        val merged = if (task is IMergeTask) {
            val ref = Ref.BooleanRef()
            // stops at the first queued task that takes the new one in
            val action : (LogTask<ILOG>) -> Boolean = { queued ->
                if (queued is IMergeTask && queued.isMerge(task)) {
                    ref.element = queued.mergeTask(task)
                    true
                } else {
                    false
                }
            }
            val tasks = taskQueue.taskToExecute
            when (mergeMode) {
                MergeTaskMode.NONE -> {
                }
                MergeTaskMode.MERGE_FROM_HEAD -> {
                    val iterator = tasks.iterator()
                    while (iterator.hasNext()) {
                        if (action.invoke(iterator.next())) {
                            break
                        }
                    }
                }
                MergeTaskMode.MERGE_FROM_TAIL -> {
                    val iterator = tasks.descendingIterator()
                    while (iterator.hasNext()) {
                        if (action.invoke(iterator.next())) {
                            break
                        }
                    }
                }
            }
            // Stays false when no queued task matched, so the task is appended below.
            ref.element
        } else {
            false
        }
        if (!merged) {
            taskQueue.taskToExecute.putLast(task)
        }
    }

}
