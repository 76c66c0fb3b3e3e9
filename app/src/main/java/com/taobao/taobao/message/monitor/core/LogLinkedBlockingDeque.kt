/*
 * Wraps a LinkedBlockingDeque of log tasks with the default Integer.MAX_VALUE capacity. Producers
 * append at the tail, a consumer blocks in take() until a head task is available, and callers can
 * walk queued tasks from either end without removing them.
 */
package com.taobao.taobao.message.monitor.core

import com.taobao.taobao.message.monitor.core.task.ILogTask
import com.taobao.taobao.message.monitor.model.ILog
import java.util.concurrent.LinkedBlockingDeque

class LogLinkedBlockingDeque<ILOG : ILog> {

    // 任务队列
    private val taskToExecute = LinkedBlockingDeque<ILogTask<ILOG>>()

    fun putLast(task: ILogTask<ILOG>) {
        return taskToExecute.putLast(task)
    }

    fun take(): ILogTask<ILOG> {
        return taskToExecute.take()
    }

    /**
     * The action returns true to stop the walk. The deque's iterator is weakly consistent, so
     * tasks added or taken by other threads meanwhile do not raise an exception.
     */
    fun forEachFromHead(action: (ILogTask<ILOG>) -> Boolean) {
        val iterator = taskToExecute.iterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            val next = action.invoke(task)
            if (next) break
        }
    }

    /**
     * Walks from the newest task to the oldest, with the same stop rule.
     */
    fun forEachFromTail(action: (ILogTask<ILOG>) -> Boolean) {
        val iterator = taskToExecute.descendingIterator()
        while (iterator.hasNext()) {
            val task = iterator.next()
            val next = action.invoke(task)
            if (next) break
        }
    }

}
