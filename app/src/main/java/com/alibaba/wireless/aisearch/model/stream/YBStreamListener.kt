/*
 * Turns network stream callbacks into a queue of tasks that a handler dispatches one at a time, in
 * arrival order and with per-task delays, to the subclass's onReceiveData, onError and onFinish.
 * Every callback queues a task and calls tryRunTask, which starts a chain only when none is
 * running. runTask then posts the head task and reschedules itself until the queue is empty.
 * cancelRequest sets stopNow, so the next dispatch is skipped and the queue is cleared.
 */
package com.alibaba.wireless.aisearch.model.stream

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.util.Handler_
import java.util.concurrent.ConcurrentLinkedQueue

abstract class YBStreamListener : NetStreamDataListener {

    fun setInterval(interval: Long) {}
    abstract fun onFinish()
    abstract fun onError()
    abstract fun onReceiveData(data: JSONObject?)

    var lastReceiveTime = System.currentTimeMillis()
    val taskQueue = ConcurrentLinkedQueue<TaskInfo>()
    var stopNow: Boolean = false
    var isRunning: Boolean = false

    /**
     * Requires a non-empty queue and isRunning already set; polls the head task and posts it after
     * its own delay, so tasks never overlap.
     */
    private fun runTask() {
        val task = taskQueue.poll()
        var handler = Handler_.b()
        handler.postDelayed({
            if (!stopNow) {
                when (task!!.taskType) {
                    TaskInfo.TaskType.RECEIVE -> onReceiveData(task.updateData)
                    TaskInfo.TaskType.ERROR -> onError()
                    TaskInfo.TaskType.FINISH -> onFinish()
                }
            }
            // Resetting stopNow lets later events dispatch again; clearing drops every task still
            // waiting.
            if (stopNow) {
                stopNow = false
                taskQueue.clear()
            }
            // isRunning stays true while tasks remain, so new arrivals only join the queue instead
            // of starting a second chain.
            if (taskQueue.isEmpty()) {
                isRunning = false
            } else {
                runTask()
            }
        }, task!!.timeDelay)
    }

    private fun tryRunTask() {
        if (!isRunning && taskQueue.peek() != null) {
            isRunning = true
            runTask()
        }
    }

    override fun onFinish(event: NetStreamFinishEvent?, extra: String?) {
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.FINISH, 0, null))
        if (!isRunning) {
            tryRunTask()
        }
    }

    override fun onReceiveData(result: NetStreamDataResult?) {
        var response = result?.data
        if (response is POJOResponse) {
            var res = response.data
            // Responses with no result array are ignored; an empty array queues nothing but still
            // refreshes lastReceiveTime.
            res.getJSONArray("result")?.run {
                if (size > 0) {
                    // commonCard 数据延迟 300ms 处理
                    if ("commonCard" == getJSONObject(0).getString("component")) {
                        taskQueue.add(TaskInfo(TaskInfo.TaskType.RECEIVE, 300, res))
                    } else {
                        taskQueue.add(TaskInfo(TaskInfo.TaskType.RECEIVE, 0, res))
                    }
                }
                lastReceiveTime = System.currentTimeMillis()
                tryRunTask()
            }
        }
    }

    fun cancelRequest() {
        // Takes effect when the next posted task fires: that task is skipped and the queue is
        // emptied.
        stopNow = true
    }

    /**
     * Queued behind any pending data and dispatched in order.
     */
    override fun onError(event: NetStreamErrorEvent?, extra: String?) {
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.ERROR, 0, null))
        tryRunTask()
    }
}
