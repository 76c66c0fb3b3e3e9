/*
 * Runs auto-detection on camera frames one at a time on a single background thread. The busy flag
 * admits a frame only when none is in flight; any frame that arrives meanwhile is dropped. Each
 * frame task converts the YUV input to a bitmap, falling back to raw NV21 bytes. When a YuvImage
 * was supplied, it crops the bitmap to screen size, then passes it to the detect handler. The
 * handler's success or failure callback clears busy, and so does every early exit in the task.
 * scheduleInit must be called first, and destroy queues cleanup behind pending work before
 * shutting the executor down.
 */
package app.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.YuvImage
import autodetect.AutoDetectResultHandler
import bitmap.ImageConverter
import com.alibaba.wireless.scan.autodetect.ProcessCallback
import com.alibaba.wireless.scan.autodetect.service.AutoDetectHandleListener
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.tao.log.TLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class AutoDetectWorker(
    private val context: Context,
    private val callback: ProcessCallback
) : AutoDetectHandleListener {
    private val tag = "AutoDetectWorker"

    /**
     * One thread means init, frame tasks and cleanup run in submission order, and detectHandle is
     * written only from that thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * True from submission until a handler callback or a failed path in FrameTask clears it; if it
     * is never cleared, all later frames are dropped.
     */
    private val busy = AtomicBoolean(false)
    @Volatile
    private var detectHandle: AutoDetectResultHandler? = null
    @Volatile
    private var destroyed = false

    /**
     * An init queued before any frame is submitted completes before that frame runs.
     */
    fun scheduleInit() {
        if (destroyed) {
            return
        }
        executor.submit { initDetectHandle() }
    }

    fun submitFrame(
        yuvImage: YuvImage?,
        frameData: ByteArray?,
        frameOffset: Int,
        frameWidth: Int,
        frameHeight: Int,
        cameraFormat: Int
    ) {
        if (destroyed) {
            return
        }

        // For example, if frames 1, 2 and 3 arrive while frame 1 is processing, frames 2 and 3 are
        // discarded, not queued.
        if (busy.compareAndSet(false, true)) {
            val task = FrameTask(
                yuvImage,
                frameData,
                frameOffset,
                frameWidth,
                frameHeight,
                cameraFormat
            )
            executor.submit(task)
        }
    }

    /**
     * Repeat calls do nothing; shutdown still lets already queued frames and the cleanup task run.
     */
    fun destroy() {
        if (destroyed) return
        destroyed = true
        TLog.logd("divine_scan", tag, "Destroying AutoDetectWorker...")

        val finalCleanupTask = Runnable { releaseDetectHandle() }

        executor.submit(finalCleanupTask)
        executor.shutdown()
    }

    private fun initDetectHandle() {
        // Repeat scheduleInit calls build only one handler.
        if (detectHandle == null) {
            TLog.logd("divine_scan", tag, "build detectHandle")
            detectHandle = AutoDetectResultHandler(context, this)
        }
    }

    /**
     * If reset throws, the error is logged and the field keeps the handler.
     */
    private fun releaseDetectHandle() {
        try {
            TLog.logd("divine_scan", tag, "Executing final cleanup task on worker thread.")
            detectHandle?.reset()
            detectHandle = null
        } catch (e: Exception) {
            TLog.logd("divine_scan", tag, "Error during final cleanup: ${e.message}")
        }
    }

    /**
     * A conversion failure returns null so the caller can fall back to the raw bytes.
     */
    private fun convertYuvToBitmap(yuv: YuvImage, cameraFormat: Int): Bitmap? {
        return try {
            ImageConverter.yuvToBitmap(yuv)
        } catch (e: Exception) {
            TLog.loge("divine_scan", tag, "convertYuvImageToBitmap failed: ${e.message}")
            null
        }
    }

    // the offset is not used when wrapping the raw NV21 data
    private fun decodeYuvFrame(
        data: ByteArray,
        offset: Int,
        width: Int,
        height: Int,
        cameraFormat: Int
    ): Bitmap? {
        // Wraps the bytes as NV21 with default row strides.
        val image = YuvImage(data, ImageFormat.NV21, width, height, null)
        return convertYuvToBitmap(image, cameraFormat)
    }

    /**
     * busy is cleared in finally so a throwing callback still admits the next frame.
     */
    override fun onAutoDetectFailed() {
        val localBusy = busy

        TLog.logd("divine_scan", tag, "onAutoDetectFailed")
        try {
            callback.onProcessFailed()
        } finally {
            localBusy.set(false)
        }
    }

    /**
     * Same release rule as the failure callback.
     */
    override fun onAutoDetectSuccess(queryRegion: String, content: String?, bitmap: Bitmap?) {
        val localBusy = busy
        try {
            callback.onProcessSuccess(queryRegion, content, bitmap)
        } finally {
            localBusy.set(false)
        }
    }

    /**
     * Inner class so the task can read detectHandle and clear busy on the worker.
     */
    private inner class FrameTask(
        private val yuvImage: YuvImage?,
        private val yuvData: ByteArray?,
        private val frameOffset: Int,
        private val frameWidth: Int,
        private val frameHeight: Int,
        private val cameraFormat: Int
    ) : Runnable {
        override fun run() {
            // Frames arriving before init finished are dropped, and busy is released.
            if (detectHandle == null) {
                TLog.logw("divine_scan", tag, "processAutoDetectFrame failed: detectHandle is null")
                busy.set(false)
                return
            }

            try {
                var originalBitmap: Bitmap? = null

                if (yuvImage != null) {
                    originalBitmap = convertYuvToBitmap(yuvImage, cameraFormat)
                }

                // Raw bytes are used when no YuvImage was given or its conversion failed.
                if (yuvImage == null || originalBitmap == null) {
                    if (yuvData != null) {
                        originalBitmap = decodeYuvFrame(yuvData, frameOffset, frameWidth, frameHeight, cameraFormat)
                    }
                }

                if (originalBitmap == null) {
                    TLog.loge("divine_scan", tag, "processAutoDetectFrame failed: originalBitmap is null")
                    busy.set(false)
                    return
                }

                var finalBitmap: Bitmap? = originalBitmap
                // Cropping depends on whether a YuvImage was given, not on which path made the
                // bitmap, so a raw-byte fallback from a failed YuvImage is still cropped.
                if (yuvImage != null) {
                    val crop = ImageConverter.scaleCenterCrop(originalBitmap, DensityUtil2.getScreenWidth(), DensityUtil2.getScreenHeight())
                    // The source is recycled once the crop exists; recycling must stay after
                    // scaleCenterCrop, which reads it. A source returned as the crop is kept.
                    if (crop !== originalBitmap && !originalBitmap.isRecycled) {
                        originalBitmap.recycle()
                    }
                    finalBitmap = crop
                }

                if (finalBitmap != null) {
                    // busy stays set here until the handler reports success or failure.
                    detectHandle?.processBitmap(finalBitmap)
                } else {
                    TLog.loge("divine_scan", tag, "processAutoDetectFrame failed: finalBitmap is null after transformation")
                    busy.set(false)
                }
            } catch (e: InterruptedException) {
                // Restores the interrupt flag the catch cleared, so the executor thread still sees
                // it.
                Thread.currentThread().interrupt()
                TLog.loge("divine_scan", tag, "FrameProcessTask was interrupted.")
                busy.set(false)
            } catch (e: Exception) {
                TLog.loge("divine_scan", tag, "processAutoDetectFrame failed: ${e.message}")
                busy.set(false)
            }
        }
    }
}
