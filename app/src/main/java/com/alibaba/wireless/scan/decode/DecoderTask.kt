/*
 * Runs one barcode decode for a captured frame and tracks that task's status. detectCode calls
 * decode, which takes the YUV path when detectType is PREVIEW and the bitmap path otherwise. Both
 * paths wrap MaDecodeManager results as DecodeOutcome values, and detectCode packs the array into
 * a ScanResultWrapper. Status starts NORMAL and changes only through cancel and changeTaskStatus.
 * The bitmap path checks status after decoding to drop results of a cancelled task, and the
 * callback wrapper reads it to decide whether to deliver.
 */
package com.alibaba.wireless.scan.decode

import android.graphics.Bitmap
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.common.DetectType
import com.alibaba.wireless.scan.exp.IScanPerformanceMonitor
import com.alibaba.wireless.scan.model.MaResult
import com.alibaba.wireless.scan.model.PreviewMaResultWrapper
import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.taobao.tao.log.TLog
import scan.capture.DecodeOutcome
import app.scan.decode.MaDecodeManager
import scan.result.ScanImage

class DecoderTask(
    val frame: ScanImage,
    callbackWrapper: DecodeCallbackWrapper?,
    val detectType: DetectType,
    private val performanceMonitor: IScanPerformanceMonitor?,
) : IDecodeTask {

    val callbackWrapper: IDecodeCallbackWrapper? = callbackWrapper

    private val tag = "DecoderTask"

    /**
     * isTimeout and isCancelled both compare this single field, so a task is never both, and
     * NORMAL counts as neither.
     */
    private var taskStatus: IDecodeTask.TaskStatus = IDecodeTask.TaskStatus.NORMAL

    override fun getTaskStatus(): IDecodeTask.TaskStatus {
        return taskStatus
    }

    fun cancel() {
        taskStatus = IDecodeTask.TaskStatus.CANCELLED
    }

    /**
     * Exceptions from either path are not caught here; they propagate to detectCode.
     */
    internal fun decode(): Array<DecodeOutcome>? {
        val frame = frame
        return if (isPreview) {
            decodeByImageByteData(frame)
        } else {
            decodeByImage(frame)
        }
    }

    /**
     * Does not throw for an Exception from decoding. A null decode result and a caught exception
     * both give a wrapper with no outcomes; the exception case also logs the exception's class
     * name and message.
     */
    fun detectCode(): ScanResultWrapper {
        return try {
            val createSuccess = decode()
            if (createSuccess == null) {
                val scanError = HashMap<String, String>()
                ScanResultWrapper(null, null, null, scanError)
            } else {
                ScanResultWrapper(null, null, createSuccess, HashMap<String, String>())
            }
        } catch (e: Exception) {
            CameraCaptureLogger.logDecodeError {
                putParam(e.javaClass.simpleName, "exception")
                putParam(e.message ?: "Unknown error", "message")
            }
            TLog.loge("divine_scan", tag, "detectCode error: ${e.message}")
            ScanResultWrapper(null, null, null, HashMap<String, String>())
        }
    }

    override fun changeTaskStatus(status: IDecodeTask.TaskStatus) {
        taskStatus = status
    }

    val isPreview: Boolean
        get() = detectType == DetectType.PREVIEW

    /**
     * Returns null when the frame has no bitmap or nothing decodes. The decode time is reported to
     * the monitor even if the task was cancelled in the meantime.
     */
    private fun decodeByImage(decodeImage: ScanImage): Array<DecodeOutcome>? {
        var decodedCode: Array<DecodeOutcome>? = null
        TLog.logi("divine_scan", tag, "decodeByImage: start album decode...")
        var maResults: Array<MaResult>? = null
        if (decodeImage.bitmap == null) {
            TLog.logw("divine_scan", tag, "decodeByImageBitmap failed: bitmapData is null")
        } else {
            val bitmapData: Bitmap = decodeImage.bitmap
            TLog.logi("divine_scan", tag, "decodeByAntSdk: bitMap width: " + bitmapData.width + ", height: " + bitmapData.height)
            val startTime = System.currentTimeMillis()
            // Decode on a mutable copy so the caller's bitmap is left untouched
            val newBitmap = bitmapData.copy(bitmapData.config, true)
            maResults = MaDecodeManager.decodeBitmap(newBitmap)
            // Only the copy is recycled, never the caller's bitmap, and a recycle failure is
            // logged rather than thrown.
            if (newBitmap != bitmapData) {
                try {
                    newBitmap.recycle()
                } catch (e: Exception) {
                    TLog.loge("divine_scan", tag, "decodeAlbumCodeWithNewBitmap failed: recycle bitmap error")
                }
            }

            TLog.logd("divine_scan", tag, "decodeAlbumCodeWithNewBitmap success: maResults: ${maResults?.size}")
            val decodeTime = System.currentTimeMillis() - startTime
            performanceMonitor?.reportAlbumDecode(decodeTime)
            val isSuccess = maResults != null && maResults.isNotEmpty()
            // Cancellation is checked only after the blocking decode, so a task cancelled
            // mid-decode still spends the decode time but returns null.
            if (isCancelled()) {
                TLog.logd("divine_scan", tag, "decodeByAntSdk: task is cancelled")
                maResults = null
            } else if (isSuccess) {
                TLog.logd("divine_scan", tag, "decodeByAntSdk: decodedCode success")
            } else {
                TLog.logd("divine_scan", tag, "decodeByAntSdk: maResults is null")
                maResults = null
            }
        }

        // Album results are wrapped one-to-one; unlike the preview path, no size filtering happens
        // here.
        if (maResults != null && maResults.isNotEmpty()) {
            decodedCode = maResults.map { DecodeOutcome.AlbumOutcome(it) }.toTypedArray()
        }

        return decodedCode
    }

    /**
     * Uses yuv, falling back to yuvImage, and passes the frame's types as varargs to the decoder.
     * Returns null if neither image is present or no result comes back.
     */
    private fun decodeByImageByteData(decodeImage: ScanImage): Array<DecodeOutcome>? {
        var decodedCode: Array<DecodeOutcome>? = null
        TLog.logd("divine_scan", tag, "decodeByImageByteData: start frame decode...")
        var yuvImg = decodeImage.yuv
        if (yuvImg == null) {
            yuvImg = decodeImage.yuvImage
        }

        if (yuvImg != null) {
            val startTime = System.currentTimeMillis()
            val maResults = MaDecodeManager.decodeImage(yuvImg, *decodeImage.types)
            val decodeTime = System.currentTimeMillis() - startTime
            performanceMonitor?.trackSingleDecodeTime(decodeTime)
            TLog.logd("divine_scan", tag, "decodeByImageByteData: decode time: $decodeTime")

            if (maResults == null || maResults.isEmpty()) {
                TLog.logw("divine_scan", tag, "convertMaResultToScanResultArray failed:MaResult is null")
            } else {
                TLog.logd("divine_scan", tag, "convertMaResultToScanResultArray size: ${maResults.size}")
                // A single result is kept as it is; the null and zero-size filter below applies
                // only to two or more results.
                if (maResults.size == 1) {
                    decodedCode = arrayOf(wrapPreviewResult(maResults.first()))
                } else {
                    val resultsList = mutableListOf<MaResult>()
                    for (r in maResults) {
                        if (r == null) {
                            continue
                        }
                        // Example: results null, 0x0 and 120x40 keep only the 120x40 one. If every
                        // element were null or zero-sized, the first one would be wrapped anyway,
                        // even when it is null.
                        if (r.width == 0 || r.height == 0) {
                            TLog.logw("divine_scan", tag, "MaResult has invalid size")
                            continue
                        }
                        TLog.logd("divine_scan", tag, "MaResult has valid size")
                        resultsList.add(r)
                    }

                    if (resultsList.isNotEmpty()) {
                        val results: Array<DecodeOutcome> = resultsList.map { wrapPreviewResult(it) }.toTypedArray()
                        decodedCode = results
                    } else {
                        // No result has a usable size: fall back to the first one
                        decodedCode = arrayOf(wrapPreviewResult(maResults.first()))
                    }
                }
            }
        }

        return decodedCode
    }

    /**
     * Accepts a null result and tags the wrapper with the fixed label "preview"; every
     * preview-path outcome goes through here.
     */
    internal fun wrapPreviewResult(result: MaResult?): DecodeOutcome.PreviewOutcome {
        val wrapper = PreviewMaResultWrapper(result, "preview")
        return DecodeOutcome.PreviewOutcome(wrapper)
    }

    override fun isTimeout(): Boolean {
        return taskStatus == IDecodeTask.TaskStatus.TIMEOUT
    }

    override fun isCancelled(): Boolean {
        return taskStatus == IDecodeTask.TaskStatus.CANCELLED
    }
}
