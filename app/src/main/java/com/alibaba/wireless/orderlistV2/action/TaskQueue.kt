package com.alibaba.wireless.orderlistV2.action

/**
 * The cart's request queue: one queued task runs at a time; the next one starts when the running
 * one reports [onFinished]. A distinct task replaces the waiting tasks of the same name.
 */
class TaskQueue {
    private val pending = ArrayDeque<Pair<String, () -> Unit>>()
    private var running = false

    @Synchronized
    fun enqueue(name: String, distinct: Boolean, task: () -> Unit) {
        if (distinct) {
            pending.removeAll { it.first == name }
        }
        pending.addLast(name to task)
        if (!running) {
            runNext()
        }
    }

    @Synchronized
    fun isIdle(): Boolean = !running && pending.isEmpty()

    @Synchronized
    fun clear() {
        pending.clear()
        running = false
    }

    @Synchronized
    fun onFinished() {
        running = false
        runNext()
    }

    private fun runNext() {
        val next = pending.removeFirstOrNull() ?: return
        running = true
        next.second()
    }
}
