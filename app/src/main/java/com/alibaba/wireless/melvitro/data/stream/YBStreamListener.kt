/*
 * Buffers stream events in taskQueue and replays them one at a time through the abstract
 * callbacks, each after the delay stored in the task's taskId. Common-card payloads are split by
 * CommonCardController. Other payloads wait as long as the gap since the previous payload, so
 * replay keeps the arrival pacing. Errors and finishes go through the same queue, so they fire
 * after any pending data. isRunning keeps a single chain of delayed posts active.
 */
package com.alibaba.wireless.melvitro.data.stream

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.util.Handler_
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Stream监听
 * 支持设置数据输出间隔
 */
abstract class YBStreamListener : NetStreamDataListener {
    /**
     * True while a posted task chain is pending, and tryRunTask starts a chain only when it is
     * false.
     */
    var isRunning = false
    var stopNow = false

    val taskQueue = ConcurrentLinkedQueue<TaskInfo>()

    val commonCardController = CommonCardController()

    /**
     * 数据之间时间间隔
     */
    fun setInterval(time: Long) {
        commonCardController.interval = time
    }

    /**
     * Set at construction, so the first plain payload waits for the time since the listener was
     * created.
     */
    var lastReceiveTime : Long = System.currentTimeMillis()

    //普通Receive
    abstract fun onReceiveData(res: JSONObject);

    abstract fun onError();

    abstract fun onFinish();

    override fun onReceiveData(streamDataResult: NetStreamDataResult?) {
        val data = streamDataResult?.data
        if (data is POJOResponse) {
            val res = data.data
            val component = res.getJSONArray("result")
            if (component == null) return
            if (component.size > 0) {
                if ("commonCard" == component.getJSONObject(0).getString("component")) {
                    commonCardController.process(res, taskQueue)
                } else {
                    // For example, two payloads arriving 300 ms apart are replayed 300 ms apart.
                    taskQueue.add(TaskInfo(TaskInfo.TaskType.RECEIVE, (System.currentTimeMillis() - lastReceiveTime), res))
                }

            }
            lastReceiveTime = System.currentTimeMillis()
            tryRunTask();

        }
    }

    override fun onError(errorEvent: NetStreamErrorEvent?, requestId: String?) {
        // Even with a zero delay, this task runs only after the tasks already queued.
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.ERROR, 0, null))
        tryRunTask()
    }

    override fun onFinish(finishEvent: NetStreamFinishEvent?, requestId: String?) {
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.FINISH, 0, null))
        tryRunTask()
    }

    private fun tryRunTask() {
        if (!isRunning) {
            if (taskQueue.peek() != null) {
                isRunning = true;
                runTask()
            }
        }

    }


    private fun runTask() {
        val task = taskQueue.poll()
        Handler_.getInstance().postDelayed({
            if (!stopNow) {
                when (task!!.taskType!!) {
                    TaskInfo.TaskType.RECEIVE -> {
                        onReceiveData(task.taskPayload!!)
                    }

                    TaskInfo.TaskType.ERROR -> {
                        onError()
                    }

                    TaskInfo.TaskType.FINISH -> {
                        onFinish()
                    }
                }
            }

            // The flag is checked after the callback step. The remaining queue is then dropped and
            // the flag reset, so the listener can be reused.
            if (stopNow){
                stopNow = false
                taskQueue.clear()
            }

            // The chain continues by itself, and tasks added while it runs are picked up here
            // rather than by tryRunTask.
            if (taskQueue.isEmpty()) {
                isRunning = false;
            } else {
                runTask()
            }

        }, task!!.taskId)
    }

    /**
     * This takes effect at the next posted task, which skips its callback and clears the queue.
     */
    fun cancelRequest() {
        stopNow = true;
    }
}
