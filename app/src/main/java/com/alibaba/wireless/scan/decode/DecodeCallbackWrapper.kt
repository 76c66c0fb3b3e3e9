/*
 * Filters decode completion and timeout events by task status before forwarding them to the
 * callback. Cancelled tasks are dropped. A task whose frame has a bitmap is marked cancelled
 * before its result is forwarded; if it has already timed out, the scan manager is reset to idle
 * instead. A task without a bitmap is forwarded unchanged unless it has timed out.
 */
package com.alibaba.wireless.scan.decode

import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.taobao.tao.log.TLog
import scan.capture.FrameDecoder

class DecodeCallbackWrapper internal constructor(
    decodeCallback: FrameDecoder,
    private val scanCodeManager: FrameDecoder
) : IDecodeCallbackWrapper {

    private val decodeCallback: IDecodeCallback = decodeCallback

    private val tag = "DecodeCallbackWrapper"

    fun notifyDecodeFinished(task: DecoderTask, decodedCode: ScanResultWrapper?) {
        decodeCallback.onDecodeFinished(task, decodedCode)
    }

    override fun onDecodeFinished(task: DecoderTask, decodedCode: ScanResultWrapper?) {
        if (task.isCancelled()) {
            return
        }

        val frame = task.frame
        if (frame.bitmap != null) {
            if (task.isTimeout()) {
                task.changeTaskStatus(IDecodeTask.TaskStatus.CANCELLED)
                scanCodeManager.resetToIdle()
            } else {
                TLog.logi("divine_scan", tag, "onDecodeFinished:process bitmap...")
                task.changeTaskStatus(IDecodeTask.TaskStatus.CANCELLED)
                notifyDecodeFinished(task, decodedCode)
            }
        } else if (!task.isTimeout()) {
            notifyDecodeFinished(task, decodedCode)
        }
    }

    override fun onDecodeTimeout(task: DecoderTask) {
        TLog.logi("divine_scan", tag, "onDecodeTimeout:")
        // Marking the task cancelled first makes a later onDecodeFinished for it return early, so
        // the callback hears about the task once.
        if (!task.isTimeout() && !task.isCancelled()) {
            task.changeTaskStatus(IDecodeTask.TaskStatus.CANCELLED)
            notifyDecodeFinished(task, null)
        }
    }
}
