/*
 * Turns a growing streamed text into typewriter-style updates. Each call removes the previously
 * seen text from the new text and queues one response copy per added step, each carrying the text
 * so far and the current interval. processedData keeps the last full text between calls, so calls
 * must come in stream order.
 */
package com.alibaba.wireless.aisearch.repository.stream

import com.alibaba.fastjson.JSONObject
import util.ResponseStateUtil
import java.util.Queue

/**
 * 对commonCard文本进行类似打字机的控制，逐字下发
 */
class CommonCardController {
    var interval: Long = 5
    var processedData = ""

    fun process(newData: JSONObject, queue: Queue<TaskInfo>) {
        val result = newData.getJSONArray("result") ?: return
        if (result.isEmpty()) return
        val content = result.getJSONObject(0).getJSONObject("content") ?: return
        val text = content.getString("text") ?: return
        // If the new text does not contain the old one, the whole response is queued once with no
        // delay and becomes the new baseline.
        if (!text.contains(processedData)) {
            queue.offer(TaskInfo(TaskInfo.TaskType.RECEIVE, 0, newData))
            processedData = text
            return
        }
        // 差量字符
        val deltaText = text.replaceFirst(processedData, "").toCharArray()
        val str = StringBuilder(processedData)
        var index = 0
        var count = false
        while (index < deltaText.size) {
            str.append(deltaText[index])
            val next = index + 1
            // 第一次下发时合并前两个字符
            if (next < deltaText.size && !count) {
                count = true
                str.append(deltaText[next])
                index = next
            }
            index++
            val copy = ResponseStateUtil.deepCopy(newData) as JSONObject
            copy.getJSONArray("result")
                .getJSONObject(0)
                .getJSONObject("content")
                .put("text", str.toString())
            queue.offer(TaskInfo(TaskInfo.TaskType.RECEIVE, interval, copy))
        }
        processedData = text
    }
}
