/*
 * Immutable record of one stream task: its kind (data received, error or finish), a numeric id and
 * an optional JSON payload, with read-only properties that return the same fields.
 */
package com.alibaba.wireless.melvitro.data.stream

import com.alibaba.fastjson.JSONObject

class TaskInfo {
    enum class TaskType {RECEIVE, ERROR, FINISH}

    @JvmField val taskType: TaskType
    @JvmField val taskId: Long
    @JvmField val taskPayload: JSONObject?

    constructor(type: TaskType, taskId: Long, payload: JSONObject?) {
        this.taskType = type
        this.taskId = taskId
        this.taskPayload = payload
    }

    val type: TaskType get() {
        return taskType
    }

    val id: Long get() {
        return taskId
    }

    val payload: JSONObject? get() {
        return taskPayload
    }
}
