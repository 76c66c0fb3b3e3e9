/*
 * Declares a task manager that both receives track events through the inherited dispatcher
 * callbacks and keeps verification tasks addressable by id for adding, fetching, uploading,
 * starting and finishing.
 */
package com.alibaba.wireless.cbukmmcommon.trackverify.task

import app.track4.TrackVerifyTaskImpl
import com.alibaba.wireless.cbukmmcommon.trackverify.struct.IEventDispatcher

interface ITrackTaskManager : IEventDispatcher {

    fun addTask(taskId: String)

    fun addTask(task: TrackVerifyTaskImpl)

    fun getTasks(): List<TrackVerifyTaskImpl>?

    fun getTasksString(): String?

    fun getTask(taskId: String): TrackVerifyTaskImpl?

    fun fetchTask(taskId: String)

    fun uploadTask(taskId: String)

    /**
     * 开始任务
     */
    fun onTaskStart(timestamp: Long, taskId: String)

    /**
     * 结束任务
     */
    fun onTaskFinish(timestamp: Long, taskId: String)
}
