/*
 * Turns streamed network events into queued tasks and replays them one at a time through Handler_
 * posts. Markdown components are split into growing prefixes of their new text so it appears step
 * by step, with URLs kept whole; other components, errors and the finish event are each queued as
 * a single task. startIfIdle starts a chain only when busy is false, and each processed task
 * schedules the next from processTask, so busy stays true until the queue drains. cancel takes
 * effect at the next processed task, which drops everything queued.
 */
package app.stream

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.stream.NetStreamDataListener
import com.alibaba.wireless.net.stream.NetStreamDataResult
import com.alibaba.wireless.net.stream.NetStreamErrorEvent
import com.alibaba.wireless.net.stream.NetStreamFinishEvent
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.melvitro.data.stream.TaskInfo
import ai.util.ComponentJsonUtils
import ai.util.JsonDeepCopy
import java.util.concurrent.ConcurrentLinkedQueue

// 异步任务队列
abstract class StreamTaskQueue : NetStreamDataListener {
    abstract fun handleReceive(component: JSONObject?)

    abstract fun handleError()
    abstract fun handleFinish()

    /**
     * Holds pending tasks in arrival order; callbacks append to it and dispatchNext removes one
     * per step.
     */
    val taskQueue = ConcurrentLinkedQueue<TaskInfo>()
    /**
     * Keeps the last full markdown text seen for each instanceId, plus the per-step delay set by
     * setDelay.
     */
    val diffState = MarkdownDiffState()
    /**
     * Checked and reset only in processTask, so a cancel is noticed when the next queued task
     * runs.
     */
    var cancelled = false
    /**
     * True while a dispatch chain is running, which stops startIfIdle from starting a second
     * chain.
     */
    var busy = false

    init {
        System.currentTimeMillis()
    }

    fun cancel() {
        cancelled = true
    }

    override fun onReceiveData(event: NetStreamDataResult?) {
        val data = event?.data
        if (data is POJOResponse) {
            val component = data.data
            val type = ComponentJsonUtils.getComponentType(component)
            if (!type.isNullOrEmpty()) {
                if ("markdown" == type) {
                    // Markdown 的句子切割逻辑
                    run {
                        val text = component.getJSONObject("data")?.getString("text") ?: return@run
                        val instanceId =
                            component.getJSONObject("component")?.getString("instanceId") ?: return@run

                        // The cached text for this instance has already been queued; only the text
                        // beyond it is split into steps.
                        val lastText = diffState.cache[instanceId] ?: ""
                        diffState.lastText = lastText
                        if (!text.startsWith(lastText)) {
                            // 拼接逻辑出错，仍然用原来的文本
                            taskQueue.offer(
                                TaskInfo(
                                    TaskInfo.TaskType.RECEIVE,
                                    0L,
                                    component
                                )
                            )
                            diffState.lastText = text
                            diffState.cache[instanceId] = text
                        } else {
                            // Only the leading old text is cut off; a later repeat of it stays.
                            val newText = text.substring(diffState.lastText.length)
                            val sb = StringBuilder(diffState.lastText)

                            // Matches http or https URLs so that a link is emitted in one step
                            // rather than character by character.
                            val regular = Regex("(https?://[\\w\\-._~:/?#\\[\\]@!\$&'()*+,;=%]+)")
                            var i = 0
                            // Lets only the first non-URL step take two characters; every later
                            // step takes one.
                            var coupleRead = false
                            // Example: cached "Hi" and text "Hi abc" give newText " abc", and the
                            // steps yield "Hi a", "Hi ab" and "Hi abc", so three replace tasks are
                            // queued, each waiting diffState.delay.
                            while (i < newText.length) {
                                val sub = newText.substring(i)
                                val match = regular.find(sub)
                                // Only a URL that starts exactly at i counts; a later match is
                                // ignored until i reaches it.
                                if (match != null && match.range.first == 0) {
                                    sb.append(match.value)
                                    i += match.value.length
                                } else {
                                    sb.append(newText[i])
                                    if (i + 1 < newText.length && !coupleRead) {
                                        sb.append(newText[i + 1])
                                        i++
                                        coupleRead = true
                                    }
                                    i++
                                }

                                // A fresh copy is made for each step, since each queued task
                                // carries a different text.
                                val cloned = JsonDeepCopy.deepCopyJson(component) as JSONObject

                                val dataObj = cloned.getJSONObject("data")
                                val compIdObj = cloned.getJSONObject("component")
                                // --- 修改字段 ---

                                dataObj.put("text", sb.toString())
                                // Tells the consumer to replace data.text with the prefix held in
                                // this copy.
                                compIdObj.put("action", "replace")
                                compIdObj.put("actionKeyPath", "data.text")
                                taskQueue.offer(
                                    TaskInfo(
                                        TaskInfo.TaskType.RECEIVE,
                                        diffState.delay,
                                        cloned
                                    )
                                )
                            }
                            // Caching the full text means the next event for this instance splits
                            // only what it adds.
                            diffState.cache[instanceId] = text
                            diffState.lastText = text
                        }
                    }

                } else {
                    // A non-markdown component runs as one task with no delay before it.
                    taskQueue.add(
                        TaskInfo(
                            TaskInfo.TaskType.RECEIVE,
                            0L,
                            component
                        )
                    )
                }
            }
            System.currentTimeMillis()

            // Starts dispatching if the queue is idle; otherwise the running chain picks these
            // tasks up.
            startIfIdle()
            // 埋点
            ComponentJsonUtils.trackStageExpose(component)
        }


    }

    fun startIfIdle() {
        // The peek check guards dispatchNext, which expects a task to be present.
        if (!busy && taskQueue.peek() != null) {
            busy = true
            dispatchNext()
        }
    }

    fun dispatchNext() {
        val task = taskQueue.poll()
        // 动态延迟: TaskInfo carries each task's delay in its second value (taskId)
        Handler_.getHandler().postDelayed(
            { processTask(task, this) },
            task!!.taskId
        )
    }

    override fun onError(event: NetStreamErrorEvent?, msg: String?) {
        // Error and finish go through the queue so that they run after every task already queued.
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.ERROR, 0L, null))
        startIfIdle()
    }

    override fun onFinish(event: NetStreamFinishEvent?, msg: String?) {
        taskQueue.offer(TaskInfo(TaskInfo.TaskType.FINISH, 0L, null))
        startIfIdle()
    }

    fun setDelay(delay: Long) {
        // Applies only to markdown steps queued after this call; tasks already queued keep their
        // delay.
        diffState.delay = delay
    }

    companion object Companion {
        /**
         * Runs one task, then decides how to continue: it drops the queue on cancel, goes idle
         * when the queue is empty, chains the next task straight after a markdown task, or waits
         * 600 ms after any other task.
         */
        fun processTask(task: TaskInfo?, queue: StreamTaskQueue) {
            // ✅ 处理当前任务
            if (task != null && !queue.cancelled) { // 仅在未取消时处理

                when (task.type) {
                    TaskInfo.TaskType.RECEIVE -> queue.handleReceive(task.payload)
                    TaskInfo.TaskType.ERROR -> queue.handleError()
                    TaskInfo.TaskType.FINISH -> queue.handleFinish()
                    else -> {}
                }
            }
            // 如果取消了，清空任务队列
            if (queue.cancelled) {
                // Resetting the flag lets the queue take a fresh stream once the cancel has
                // emptied it.
                queue.cancelled = false  // 重置标志
                queue.taskQueue.clear()  // 清空所有未处理的事件
            }
            //✅ 判断是否空闲
            if (queue.taskQueue.isEmpty()) {
                // Clearing busy lets the next startIfIdle begin a new chain.
                queue.busy = false
            } else if (task != null) {
                // ✅ 查看当前任务的类型是否为 markdown
                val type = ComponentJsonUtils.getComponentType(task.payload)
                // The markdown steps already carry their own delay, so the next one is dispatched
                // at once.
                if (type == "markdown") {
                    queue.dispatchNext()
                } else {
                    Handler_.getHandler().postDelayed({ onDelayElapsed(queue) }, 600)
                }
            }
        }

        private fun onDelayElapsed(queue: StreamTaskQueue) {
            queue.dispatchNext()
        }
    }
}
