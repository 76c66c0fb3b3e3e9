/*
 * Turns successive snapshots of a card's "content" into queued TaskInfo updates that reveal new
 * text a few characters at a time. processedData holds the last content seen. If the new content
 * does not contain it, the whole payload is queued once with no delay. Otherwise only the added
 * part is split into growing snapshots, each a deep copy of the payload and each queued with delay
 * interval.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.flow

import com.alibaba.fastjson.JSONObject
import java.util.Queue

class CommonCardController {
    //todo 做成配置
    var interval = 10L
    var processedData = ""

    fun process(newData: JSONObject, queue: Queue<TaskInfo>) {
        val content = newData.getString("content") ?: return
        if (!content.contains(processedData)) {
            queue.offer(TaskInfo(TaskInfo.TaskType.RECEIVE, 0, newData))
            processedData = content
            return
        }
        //添加旧数据，第一次调用时为空
        val newContent = content.replaceFirst(processedData, "").toCharArray()

        val tempData = StringBuilder(processedData)
        var even = false
        var i = 0
        // Chunks alternate between two characters and one. With old text "x" and new "xabcde", the
        // queued contents are "xab", "xabc" and "xabcde".
        while (i < newContent.size) {
            tempData.append(newContent[i])
            if (i + 1 < newContent.size && !even) {
                tempData.append(newContent[i + 1])
                i++
            }
            even = !even
            i++
            val cacheData = DeepCloneUtils.deepCopyRecursive(newData) as JSONObject
            cacheData["content"] = tempData.toString()
            queue.offer(
                TaskInfo(
                    TaskInfo.TaskType.RECEIVE,
                    interval,
                    cacheData
                )
            )
        }
        processedData = content
    }
}
