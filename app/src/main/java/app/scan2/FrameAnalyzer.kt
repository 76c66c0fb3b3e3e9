package app.scan2

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import bitmap.ImageConverter
import com.alibaba.wireless.scan.camera.CameraXProvider
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.taobao.tao.log.TLog

/**
 * CameraX frame analyzer of a CameraXProvider (the owner). The capture-request resolver and the
 * IM upload callback once merged into this class named members nothing defines (a camera2
 * executor and tracker, ChatEventHandler.sendUploadedFile) and nothing used them; they are gone.
 */
class FrameAnalyzer(val owner: Any) : ImageAnalysis.Analyzer {

    override fun analyze(proxy: ImageProxy) {
        val provider = owner as CameraXProvider

        // region processImageProxy
        try {
            // Captures the frame
            if (true == provider.captureBusy.compareAndSet(true, false)) {
                TLog.logi("divine_scan", "CameraXProvider", "processImageProxy... capture frame")
                provider.handleFrameCapture(proxy)
            }
            // The frame would be analyzed as preview
            else {
                provider.previewFrameCallback?.apply {
                    var yuvImage = ImageConverter.yuvFromImageProxy(proxy)
                    // Throws when the YUV conversion returns null; the catch below then logs it
                    // and resets capture state.
                    this.onFrame(null, yuvImage, yuvImage!!.width, yuvImage!!.height, proxy.format, false, proxy.imageInfo.rotationDegrees)
                }
            }
            // Close the proxy
            proxy.close()
        } catch (ex: Exception) {
            CameraCaptureLogger.logCameraXPreviewError { "processImageProxy... e: ${ex.message}" }
            TLog.logw("divine_scan", "CameraXProvider", "processImageProxy... e: ${ex.message}")
            // Clears capture state so a failed frame does not leave a capture request stuck.
            provider.resetCaptureState()
        } finally {
            // Closes the proxy on every path, including after an exception; on success it is
            // closed twice.
            proxy.close()
        }
        // endregion
    }
}
