/*
 * One queued step for the stream listener: its kind, the delay passed to postDelayed before it
 * runs, and the response to deliver, which callers pass as null for error and finish steps.
 */
package com.alibaba.wireless.aisearch.repository.stream

import com.alibaba.fastjson.JSONObject

class TaskInfo(
    type: TaskType,
    var timeDelay: Long,
    data: JSONObject?
) {
    val taskType: TaskType = type
    val updateData: JSONObject? = data

    enum class TaskType {
        RECEIVE, ERROR, FINISH
    }
}
