/*
 * Turns a streamed common-card payload into a series of RECEIVE tasks that reveal its text step by
 * step. processedData holds the full text already handled, so each call only splits the part added
 * since the previous call. It must see payloads in arrival order.
 */
package com.alibaba.wireless.melvitro.data.stream

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.melvitro.util.DeepCloneUtils
import java.util.Queue
import kotlin.text.substringAfter

class CommonCardController {
    var processedData = ""
    var interval : Long = 5

    fun process(newData: JSONObject, queue : Queue<TaskInfo>) {
        val resultArray = newData.getJSONArray("result")
        if (resultArray == null) return
        if (resultArray.isEmpty()) return

        val text = resultArray.getJSONObject(0).getJSONObject("content")?.getString("text")
        if (text == null) return

        // 新文本不是已处理文本的延续时,直接整体下发
        if (!text!!.contains(processedData)) {
            queue.offer(TaskInfo(TaskInfo.TaskType.RECEIVE, 0, newData))
            processedData = text
            return
        }

        // Only the suffix after processedData is split. For example, with processedData "ab" and
        // text "abcde" the suffix is "cde", which queues two tasks with texts "abcd" and "abcde".
        val insertIndex = text!!.substringAfter(processedData, missingDelimiterValue = "").toCharArray()

        val stringBuilder = StringBuilder(processedData)

        // 新增文本逐字拆分为多个任务下发,首个任务带两个字符
        var idx = 0
        var inectFlag = 0
        while (idx < insertIndex.size) {
            // inectFlag flips once, so only the first task takes two characters and each later
            // task adds one.
            stringBuilder.append(insertIndex[idx])
            if (idx + 1 < insertIndex.size && inectFlag == 0) {
                inectFlag = inectFlag xor 1
                stringBuilder.append(insertIndex[idx + 1])
                idx++
            }
            idx++

            val resultData: JSONObject = DeepCloneUtils.deepCopyRecursive(newData) as JSONObject

            val updateObject = resultData.getJSONArray("result").getJSONObject(0).getJSONObject("content");
            updateObject.put("text", stringBuilder.toString())

            // interval is the delay of each split task.
            queue.offer(TaskInfo(TaskInfo.TaskType.RECEIVE, interval, resultData))
        }

        processedData = text
    }

}
