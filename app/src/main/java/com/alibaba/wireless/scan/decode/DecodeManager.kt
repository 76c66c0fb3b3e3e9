/*
 * Runs code-detection tasks one at a time on a dedicated worker thread and delivers results or
 * timeouts to callbacks on the main thread. submit queues a task on the single-thread executor.
 * runDecodeTask then marks the task current, arms a timeout message on the main-thread handler and
 * calls detectCode, and finishTask posts the outcome back through notifyResult. A timeout that
 * fires first goes through the same finishTask path with isTimeout set. currentTask and released
 * are volatile, and after release, queued tasks return early and pending main-thread work is
 * dropped.
 */
package com.alibaba.wireless.scan.decode

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.taobao.tao.log.TLog

import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * 同时只会有一个任务在执行
 */
class DecodeManager {

    private companion object {
        private const val MSG_TIMEOUT = 100001

        /**
         * This counter is shared by all instances, so each worker thread gets a distinct number in
         * its name. The first executor created in the process names its thread
         * DecodeManager-Worker-1.
         */
        val threadCounter = AtomicInteger(0)

        private fun notifyResult(isTimeout: Boolean, task: DecoderTask, decodeManager: DecodeManager, scanResultWrapper: ScanResultWrapper?) {
            if (isTimeout) {
                task.callbackWrapper?.onDecodeTimeout(task)
            } else {
                // Preview tasks leave any pending timeout message in place. For other tasks, the
                // result removes the timeout so it cannot fire after the finish callback.
                if (!task.isPreview) {
                    decodeManager.mainHandler.removeMessages(MSG_TIMEOUT)
                }
                task.callbackWrapper?.onDecodeFinished(task, scanResultWrapper)
            }
        }

        private fun runDecodeTask(decodeManager: DecodeManager, decodeTask: DecoderTask, timeoutMillis: Long) {
            if (decodeManager.released || decodeTask.isCancelled()) {
                return
            }
            try {
                // Only frames that carry text or a bitmap become the current task and get a
                // timeout. detectCode still runs for every other frame.
                val shouldRun = decodeTask.frame.let {
                    it.getText() != null || it.getBitmap() != null
                }

                if (shouldRun) {
                    // 取消旧任务
                    decodeManager.currentTask?.changeTaskStatus(IDecodeTask.TaskStatus.CANCELLED)
                    decodeManager.currentTask = decodeTask
                    decodeManager.beginTimeoutTask(timeoutMillis, decodeTask)
                }

                val scanResultWrapper = decodeTask.detectCode()
                decodeManager.finishTask(
                    decodeTask,
                    scanResultWrapper,
                    false
                )
            } catch (e: Exception) {
                // 捕获异常，避免影响其他任务
                CameraCaptureLogger.logDecodeTaskError {
                    putParam(e::class.java.simpleName, "exception")
                    putParam(e.message ?: "Unknown error", "message")
                }
                TLog.loge("divine_scan", "DecodeManager", "runDecodeTask error: ${e.message}")
                // On an exception the task still finishes with a null result, so its callback
                // receives onDecodeFinished unless the task was cancelled.
                decodeManager.finishTask(decodeTask, null, false)
            }
        }

        private fun handleMessage(manager: DecodeManager, msg: Message) {
            when (msg?.what) {
                MSG_TIMEOUT -> {
                    val task = msg.obj as? DecoderTask
                    // These checks drop the timeout when the manager was released or the task was
                    // cancelled before the message ran.
                    if (task != null
                        && manager.released.not()
                        && task.isCancelled().not()
                    ) {
                        manager.finishTask(task, null, true)
                    }
                }
            }
        }
    }

    /**
     * 线程池，单线程执行解码任务
     */
    private val executor by lazy {
        Executors.newSingleThreadExecutor {
            Thread(it, "DecodeManager-Worker-${threadCounter.incrementAndGet()}")
        }
    }

    /**
     * 主线程 handler，处理消息回调给外部
     */
    private val mainHandler by lazy {
        // Created lazily on first use. Returning true marks each message as handled by
        // handleMessage.
        Handler(Looper.getMainLooper()) {
            handleMessage(this, it)
            true
        }
    }

    @Volatile
    private var currentTask: DecoderTask? = null
    @Volatile var released: Boolean = false

    /**
     * 提交解码任务
     */
    fun submit(timeout: Long, task: DecoderTask) {
        if (released) {
            return
        }
        executor.execute {
            runDecodeTask(this, task, timeout)
        }
    }

    /**
     *  启动解码超时计时
     */
    private fun beginTimeoutTask(timeoutMills: Long, task: DecoderTask) {
        // A timeout of zero or less disables the timer for this task. For example, submit(0, task)
        // reports only through the finish path.
        if (timeoutMills <= 0) {
            return
        }
        TLog.logi("divine_scan", "DecodeManager", "beginTimeoutTask: timeout=$timeoutMills")
        // Removing earlier timeout messages means at most one timeout is pending at a time. With
        // 3000, the new task times out 3000 ms after this point.
        mainHandler.removeMessages(MSG_TIMEOUT)
        mainHandler.sendMessageDelayed(Message.obtain(mainHandler, MSG_TIMEOUT, task), timeoutMills)
    }

    /**
     * 结束任务，通知解码结果
     */
    private fun finishTask(decodeTask: DecoderTask, scanResultWrapper: ScanResultWrapper?, isTimeout: Boolean) {
        // currentTask is cleared only if it still refers to this task, so a newer current task is
        // kept.
        if (currentTask == decodeTask) {
            currentTask = null
        }
        if (decodeTask.isCancelled()) {
            return
        }
        // Callbacks run on the main thread through the handler, and release removes any posts that
        // have not yet run.
        mainHandler.post {
            notifyResult(isTimeout, decodeTask, this, scanResultWrapper)
        }
    }

    fun release() {
        if (released) {
            return
        }
        released = true
        // Clears queued timeouts and posted results first. shutdown still lets executor work that
        // is already queued run, but runDecodeTask returns at once because released is set.
        mainHandler.removeCallbacksAndMessages(null)
        currentTask?.cancel()
        currentTask = null
        executor.shutdown()
    }
}
