/*
 * One queued update: a received chunk, an error or a finish, with its delay and optional JSON
 * payload.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.flow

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
