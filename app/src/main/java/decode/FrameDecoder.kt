package decode

import android.graphics.Bitmap
import android.graphics.YuvImage
import com.alibaba.wireless.scan.capturescan.IScanResultHandler
import com.alibaba.wireless.scan.exp.IScanPerformanceMonitor
import scan.result.ScanInfo

/**
 * The capture page's decoder, in the form its presenter calls it: it hands preview frames and album
 * bitmaps to the scan decoder (scan.capture.FrameDecoder), which reports results to the handler.
 * Preview frames are decoded only between start() and stop(); release() ends decoding for good.
 */
class FrameDecoder(
    resultHandler: IScanResultHandler,
    performanceMonitor: IScanPerformanceMonitor?
) {
    private val decoder = scan.capture.FrameDecoder(resultHandler, performanceMonitor)

    @Volatile
    private var active = false

    fun start() {
        active = true
    }

    fun stop() {
        active = false
    }

    fun release() {
        active = false
        decoder.stopDecoding()
    }

    /** A preview frame; the scan decoder reads frames as given, so the flip is not applied. */
    fun decodeFrame(data: ByteArray?, imageData: YuvImage?, width: Int, height: Int, rotation: Int, flipHorizontal: Boolean) {
        if (!active) return
        decoder.decodePreviewFrame(data, imageData, width, height, rotation, false)
    }

    fun decodeBitmap(bitmap: Bitmap?, scanInfo: ScanInfo?, scanId: String?, from: String) {
        decoder.decodeAlbumImage(bitmap, scanInfo, scanId, from)
    }
}
