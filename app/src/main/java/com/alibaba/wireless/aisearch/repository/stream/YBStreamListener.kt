/*
 * Receives stream callbacks and wraps each one as a TaskInfo in a concurrent queue. It then
 * replays the tasks one at a time on the main handler, each after its own delay, so subclasses get
 * data, error and finish in the order they arrived. isRunning marks that a chain of posts is
 * active, and each posted step schedules the next one until the queue is empty. cancelRequest sets
 * stopNow, which skips the next pending dispatch and empties the queue.
 */
package com.alibaba.wireless.aisearch.repository.stream

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.util.Handler_
import java.util.concurrent.ConcurrentLinkedQueue

abstract class YBStreamListener : NetStreamDataListener {
    val taskQueue = ConcurrentLinkedQueue<TaskInfo>()
    var isRunning = false
    var stopNow = false
    val commonCardController = CommonCardController()
    var lastReceiveTime = System.currentTimeMillis()

    /**
     * The task is polled before posting, so its own delay sets when it runs; the callback then
     * calls runTask again to continue the chain.
     */
    private fun runTask() {
        val data: TaskInfo? = taskQueue.poll()

        Handler_.mainHandler().postDelayed({
            if (!stopNow) {
                when (data!!.taskType) {
                    TaskInfo.TaskType.RECEIVE -> onReceiveData(data.updateData)
                    TaskInfo.TaskType.ERROR -> onError()
                    TaskInfo.TaskType.FINISH -> onFinish()
                }
            }
            // Clearing the queue here drops every queued step, and resetting the flag lets later
            // responses run.
            if (stopNow) {
                stopNow = false
                taskQueue.clear()
            }
            if (taskQueue.isEmpty()) {
                isRunning = false
            } else {
                runTask()
            }
        }, data!!.timeDelay)
    }

    private fun tryRunTask() {
        // A chain that is already running will pick up tasks added later, so a second chain is
        // never started.
        if (isRunning || taskQueue.peek() == null) {
            return
        }
        isRunning = true
        runTask()
    }

    /**
     * Errors are queued behind any pending data and dispatched in order.
     */
    override fun onError(errorEvent: NetStreamErrorEvent?, bizId: String?) {
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.ERROR, 0, null))
        tryRunTask()
    }

    override fun onReceiveData(dataResult: NetStreamDataResult?) {
        val data = dataResult?.data

        if (data is POJOResponse) {
            val content = data.data

            val result = content.getJSONArray("result")
            if (result == null) {
                return
            }
            if (result.size > 0) {
                // commonCard results are delivered after a delay of 300, and other components are
                // delivered with no delay.
                if ("commonCard" == result.getJSONObject(0).getString("component")) {
                    taskQueue.add(
                        TaskInfo(
                            TaskInfo.TaskType.RECEIVE,
                            300,
                            content
                        )
                    )
                } else {
                    taskQueue.add(
                        TaskInfo(
                            TaskInfo.TaskType.RECEIVE,
                            0,
                            content
                        )
                    )
                }
            }
            // This time is updated for any response that has a result array, even when that array
            // is empty.
            lastReceiveTime = System.currentTimeMillis()
            tryRunTask()
        }
    }

    override fun onFinish(event: NetStreamFinishEvent?, bizId: String?) {
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.FINISH, 0, null))
        if (!isRunning) {
            tryRunTask()
        }
    }

    fun cancelRequest() {
        stopNow = true
    }

    abstract fun onReceiveData(data: JSONObject?)
    abstract fun onError()
    abstract fun onFinish()

    /**
     * This changes only the per-step delay that CommonCardController uses for the tasks it queues.
     */
    fun setInterval(interval: Long) {
        commonCardController.interval = interval
    }
}
