/*
 * Passes camera preview frames to a FrameDecoder and sends the decode results to a navigator.
 * startScanning resets the frame statistics, sets running and starts the decoder. onFrameAvailable
 * drops frames while running is false; otherwise it counts each frame and hands it to the decoder.
 * The decoder is built with this presenter as its result handler, so its outcomes come back
 * through handleScanSuccess and handleScanFailed. A success from the preview reports how many
 * frames were processed and how long that took before navigating.
 */
package app.preview

import android.graphics.Bitmap
import android.graphics.YuvImage
import android.os.SystemClock
import com.alibaba.wireless.scan.capturescan.ICaptureNavigator
import com.alibaba.wireless.scan.capturescan.IScanResultHandler
import com.alibaba.wireless.scan.common.DetectType
import com.alibaba.wireless.scan.exp.IScanPerformanceMonitor
import com.alibaba.wireless.scan.kernel.ScanKernel
import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.alibaba.wireless.scan.presenter.IPreviewCallback
import com.taobao.tao.log.TLog
import scan.result.ScanInfo
import decode.FrameDecoder

class CaptureScanPresenter : IPreviewCallback, IScanResultHandler {
    val navigator: ICaptureNavigator
    val performanceMonitor: IScanPerformanceMonitor?
    val decoder: FrameDecoder
    val frameStats = FrameStats()
    val tag = "CaptureScanPresenter"
    /**
     * Checked on every frame. stopScanning clears it before stopping the decoder, so frames that
     * arrive afterward are ignored.
     */
    var running = false

    constructor(kernel: ICaptureNavigator, monitor: IScanPerformanceMonitor?) {
        navigator = kernel
        performanceMonitor = monitor
        // Passing this lets the decoder call handleScanSuccess and handleScanFailed.
        decoder = FrameDecoder(this, monitor)
    }

    fun release() {
        decoder.release()
    }

    /**
     * Skips the running check and the frame statistics entirely.
     */
    fun decodeBitmap(bitmap: Bitmap?, scanInfo: ScanInfo?, scanId: String?, from: String) {
        decoder.decodeBitmap(bitmap, scanInfo, scanId, from)
    }

    fun startScanning() {
        // Reset comes before running is set, so the timing window starts before the first counted
        // frame.
        frameStats.reset()
        running = true
        decoder.start()
    }

    fun stopScanning() {
        running = false
        decoder.stop()
    }

    override fun handleScanFailed() {
        navigator.onScanFailed()
    }

    override fun handleScanSuccess(scanResultWrapper: ScanResultWrapper?, from: DetectType) {
        // Only preview decodes report frame statistics; bitmap results navigate without touching
        // the counters.
        if (from == DetectType.PREVIEW) {
            frameStats.reportFrameStats()
        }
        navigator.navigateToScanResult(scanResultWrapper)
    }

    override fun onFrameAvailable(data: ByteArray?, imageData: YuvImage?, width: Int, height: Int, rotation: Int, flipHorizontal: Boolean, frameIndex: Int) {
        if (!running) return
        frameStats.countFrame()
        decoder.decodeFrame(data, imageData, width, height, rotation, flipHorizontal)
    }

    /**
     * Declared inner so that it can reach the outer performanceMonitor and tag.
     */
    inner class FrameStats {
        var frameCount = 0L
        var startTime = 0L

        init {
            reset()
        }

        fun countFrame() {
            // Stops counting at Long.MAX_VALUE instead of wrapping to a negative value.
            if (frameCount < Long.MAX_VALUE) {
                frameCount++
            }
        }

        fun reportFrameStats() {
            // Reports only if frames were counted since the last reset. For example, 90 frames
            // with startTime 10000 and a current time of 13000 report a duration of 3000 ms.
            if (frameCount > 0 && startTime > 0) {
                val duration = SystemClock.elapsedRealtime() - startTime
                performanceMonitor?.trackFrameReceived(frameCount, duration)
                TLog.logd("divine_scan", tag, "Frame Decode Report: Processed $frameCount frames in $duration ms.")
                performanceMonitor?.triggerFrameDataReport()
                // Starts a new window, so the next report covers only frames after this success.
                reset()
            }
        }

        fun reset() {
            startTime = SystemClock.elapsedRealtime()
            frameCount = 0
        }
    }
}
