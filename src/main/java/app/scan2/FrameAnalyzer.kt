package app.scan2

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.concurrent.futures.CallbackToFutureAdapter
import bitmap.ImageConverter
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.im.ui.chat.ChatEventHandler
import com.alibaba.wireless.scan.camera.CameraXProvider
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.taobao.message.kit.file.CallBack
import com.taobao.tao.log.TLog

/**
 * Casts owner to a different type per callback, so each entry point throws ClassCastException
 * unless owner is the type that callback expects.
 */
class FrameAnalyzer(val owner: Any) : CallbackToFutureAdapter.Resolver<Any>, CallBack, ImageAnalysis.Analyzer {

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

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        // Returns the key as the future's debug tag while the tracker runs on the executor with
        // the completer.
        return (owner as GrayConfig).run {
            val key = "addCaptureRequestOptions"
            executor.execute(BusinessTracker(0, this, completer))
            key
        }
    }

    override fun onSuccess(data: JSONObject?) {
        ChatEventHandler.sendUploadedFile(owner as ChatEventHandler, data)
    }
}
