/*
 * Carries one queued stream event: its kind, the delay in milliseconds before it is dispatched,
 * and the JSON data passed with RECEIVE events.
 */
package com.alibaba.wireless.aisearch.model.stream

import com.alibaba.fastjson.JSONObject

class TaskInfo(type: TaskType, timeDelay: Long, data: JSONObject?) {
    /**
     * The only mutable field; type and data stay fixed after construction.
     */
    var timeDelay: Long = 0
    val taskType: TaskType
    val updateData: JSONObject?

    enum class TaskType {
        RECEIVE, ERROR, FINISH
    }

    init {
        this.timeDelay = timeDelay
        taskType = type
        updateData = data
    }
}
