/*
 * Receives the outcome of a bitmap capture started at startTime and routes it into the scan
 * kernel. Both paths report elapsed time to the kernel's optional performance monitor. A usable
 * bitmap goes to the kernel's result handler, tagged with mode and the "take" action. A recycled
 * bitmap or a failure is logged and passed to the kernel listener's onTakePictureFailed.
 */
package com.alibaba.wireless.scan.kernel

import android.graphics.Bitmap
import android.os.SystemClock
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.common.GetBitmapCallback
import com.taobao.tao.log.TLog
import scan.result.ScanInfo

internal class TakePictureCallback(
    private val startTime: Long,
    private val kernel: ScanKernel,
    private val logPerformance: Boolean,
    private val mode: Int
) : GetBitmapCallback {

    private val action = "take"

    override fun onSuccess(bitmap: Bitmap) {
        // startTime must come from elapsedRealtime as well, because cost is the difference of
        // readings from that clock.
        val cost = SystemClock.elapsedRealtime() - startTime
        kernel.performanceMonitor?.reportTakePicturePerformance(cost, true, logPerformance)
        
        // Timing is already reported as a success at this point, so a recycled bitmap still counts
        // as a successful capture in performance data.
        if (bitmap.isRecycled) {
            CameraCaptureLogger.logImageBitmapCaptureRecycled()
            kernel.listener.onTakePictureFailed("bitmap is recycled")
            return
        }
        TLog.logi("divine_scan", kernel.tag, "takePicture Success")
        kernel.resultHandler.process(bitmap, ScanInfo(), mode, null, action)
    }

    override fun onFailed(msg: String) {
        TLog.logw("divine_scan", kernel.tag, "takePicture Failed")
        val cost = SystemClock.elapsedRealtime() - startTime
        kernel.performanceMonitor?.reportTakePicturePerformance(cost, false, logPerformance)
        CameraCaptureLogger.logImageProcessCameraCaptureFailed()
        kernel.listener.onTakePictureFailed(msg)
    }
}
