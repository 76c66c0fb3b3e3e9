/*
 * Drives a CameraX camera for scanning behind the ICameraApi interface. startCamera requests the
 * process camera provider and hands the rest of setup to a listener that runs on the main thread.
 * Torch and zoom go through the stored CameraControl, and releaseCamera unbinds everything and
 * clears the stored CameraX objects. Pictures come two ways: a still capture saved to a file and
 * decoded back, or a one-shot frame request. In the frame request, takePicture only stores the
 * callback and raises captureBusy, and a later handleFrameCapture call delivers the converted
 * frame and resets that state.
 */
package com.alibaba.wireless.scan.camera

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import androidx.camera.core.CameraControl
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import bitmap.ImageConverter
import bitmap.ImageUtils2
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.common.GetBitmapCallback
import com.alibaba.wireless.scan.presenter.PreviewFrameCallback
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.taobao.tao.log.TLog
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class CameraXProvider : ICameraApi {
    /**
     * Receives onCameraOpenFailed when startCamera has no surface provider; releaseCamera sets it
     * back to null, so it must be set again before the next start.
     */
    internal var previewFrameCallback: PreviewFrameCallback? = null
    var preview: Preview? = null
    var cameraProvider: ProcessCameraProvider? = null
    /**
     * Used only by the still-capture path of takePicture, which is skipped while this is null.
     */
    var imageCapture: ImageCapture? = null
    /**
     * Torch and zoom calls are skipped without notice while this is null, for example after
     * releaseCamera.
     */
    var cameraControl: CameraControl? = null
    var imageAnalysis: ImageAnalysis? = null
    /**
     * Created on first access by lazy and shut down by releaseCamera; because lazy keeps its
     * value, any later access returns that same shut-down executor.
     */
    val cameraExecutor by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Together with captureBusy this forms a single-slot frame request: takePicture fills it,
     * handleFrameCapture consumes it, and resetCaptureState empties both.
     */
    var pendingCallback: GetBitmapCallback? = null
    val captureBusy = AtomicBoolean(false)

    override fun openCamera(context: Context) {
        TODO("Not yet implemented")
    }

    override fun startCamera(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        surfaceProvider: Preview.SurfaceProvider?
    ) {
        TLog.logi(
            "divine_scan",
            "CameraXProvider",
            "cameraX startCamera..."
        )

        // Without a surface there is nowhere to show the preview, so the failure is logged and
        // reported before any camera provider is requested.
        if (surfaceProvider == null) {
            CameraCaptureLogger.logCameraXStartError {
                putParam("surfaceProvider is null", "message")
            }
            previewFrameCallback?.onCameraOpenFailed("surfaceProvider is null")
            return
        }

        // getInstance returns a future; the listener gets this provider, the future, the lifecycle
        // owner, the surface provider and 0, and runs on the main executor once the future
        // completes.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context.applicationContext)
        cameraProviderFuture.addListener(
            CameraXStartRunnable(this, cameraProviderFuture, lifecycleOwner, surfaceProvider, 0),
            ContextCompat.getMainExecutor(context)
        )
    }

    override fun operationLight(isOpen: Boolean) {
        TLog.logi(
            "divine_scan",
            "CameraXProvider",
            "operationLight... " + "isOpen: $isOpen"
        )
        // enableTorch returns a future that is not observed, so a failure to switch the torch is
        // not reported here.
        cameraControl?.enableTorch(isOpen)
    }

    override fun zoomIn(toScale: Float) {
        // CameraX linear zoom expects a value from 0 to 1 across the camera's zoom range, so 0.5
        // asks for the midpoint of that range rather than 0.5x magnification.
        cameraControl?.setLinearZoom(toScale)
    }

    override fun focusAtPoint(x: Float, y: Float) {
        TLog.logi(
            "divine_scan",
            "CameraXProvider","cameraX not focusAtPoint"
        )
    }

    @SuppressLint("RestrictedApi")
    override fun releaseCamera() {
        TLog.logi("divine_scan", "CameraXProvider", "releaseCamera...")
        // unbindAll detaches the bound use cases before the references are dropped;
        // resetCaptureState at the end empties the frame request slot so a later takePicture is
        // not refused as busy.
        cameraProvider?.unbindAll()
        cameraProvider = null
        cameraExecutor.shutdown()
        imageCapture = null
        cameraControl = null
        preview = null
        imageAnalysis = null
        previewFrameCallback = null
        resetCaptureState()
    }

    override fun setPreviewFrameCallback(previewFrameCallback: PreviewFrameCallback) {
        this.previewFrameCallback = previewFrameCallback
    }

    override fun setCameraSizeListener(listener: (Int, Int) -> Unit) {
        TLog.logi("divine_scan", "CameraXProvider","not setCameraSizeListener")
    }

    override fun takePicture(context: Context, callback: GetBitmapCallback, useFrame: Boolean) {
        TLog.logi(
            "divine_scan",
            "CameraXProvider",
            "takePicture... " + "useFrame: $useFrame"
        )
        // Still-capture path: a full picture is written to a new file, then decoded back from that
        // file into a bitmap.
        if (!useFrame)  {
            TLog.logi("divine_scan", "CameraXProvider",
                "takePictureFromNative start..."
            )
            imageCapture?.let { capture ->
                val filePath = CamProcessUtil.createImageFilePath(context)
                val file = File(filePath)
                val outputOptions = ImageCapture.OutputFileOptions.Builder(file).build()
                // Both callbacks run on the main executor, so the decoding, compressing and saving
                // below happen on the main thread.
                capture.takePicture(outputOptions, ContextCompat.getMainExecutor(context),
                    object : ImageCapture.OnImageSavedCallback {
                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                            val logger = CameraCaptureLogger
                            try {
                                // The same path is written twice, first with the decoded bitmap
                                // and then with the result of compressBitmap, so the file ends up
                                // holding the same version that is passed to onSuccess.
                                val tureUri = file.absolutePath
                                val bitmap = ImageUtils2.loadBitmap(context, Uri.fromFile(file))
                                if (bitmap != null) {
                                    CamProcessUtil.saveBitmapAsJpeg(bitmap, tureUri)
                                    val processedBitmap = CamProcessUtil.compressBitmap(bitmap)
                                    if (processedBitmap != null) {
                                        CamProcessUtil.saveBitmapAsJpeg(processedBitmap, tureUri)
                                        callback.onSuccess(processedBitmap)
                                    }
                                } else {
                                    logger.logCameraXTakePictureSaveError {
                                        putParam("bitmap is null", "info")
                                    }
                                    TLog.logi(
                                        "divine_scan",
                                        "CameraXProvider",
                                        "takePictureFromNative... " + "bitmap is null"
                                    )
                                    callback.onFailed("Failed to decode saved file.")
                                }
                            } catch (e: Exception) {
                                logger.logCameraXTakePictureDecodeError {
                                    putParam(e.javaClass.simpleName, "exception")
                                    putParam(e.message ?: "Unknown error", "message")
                                }
                                TLog.logw(
                                    "divine_scan",
                                    "CameraXProvider",
                                    "takePictureFromNative... " + "e: " + e.message
                                )
                                callback.onFailed("Error decoding file")
                            }
                        }

                        override fun onError(exception: ImageCaptureException) {
                            CameraCaptureLogger.logCameraXTakePictureError {
                                putParam(exception.javaClass.simpleName, "exception")
                                putParam(exception.message ?: "Unknown error", "message")
                            }
                            TLog.logw(
                                "divine_scan",
                                "CameraXProvider",
                                "takePictureFromNative... " + "e: " + exception.message
                            )
                            callback.onFailed("Take picture failed")
                        }
                    })
            }
            return
        }

        // Frame path: only one frame request may wait at a time, and a second request arriving
        // before the first is answered is refused at once.
        if (captureBusy.get()) {
            CameraCaptureLogger.logCameraXFrameTakePictureError("takePicture") {
                putParam("Camera is busy", "info")
            }
            TLog.logi(
                "divine_scan",
                "CameraXProvider",
                "takePicture... " + "Camera is busy."
            )
            callback.onFailed("Camera is busy.")
            return
        }
        // No frame is taken here; the callback waits until handleFrameCapture is given the next
        // frame.
        pendingCallback = callback
        captureBusy.set(true)
    }

    /**
     * Answers the waiting frame request with one ImageProxy converted to a bitmap. With no request
     * waiting, the frame is ignored and the state is reset. The finally block clears the request
     * whether conversion succeeded, returned null or threw, so the next takePicture is accepted
     * after any outcome.
     */
    @androidx.annotation.Nullable
    @ExperimentalGetImage
    fun handleFrameCapture(proxy: ImageProxy) {
        val logger = CameraCaptureLogger
        val callback = pendingCallback ?: run {
            resetCaptureState()
            return
        }
        try {
            val bitmap = ImageConverter.imageProxyToBitmap(proxy)
            if (bitmap != null) {
                TLog.logi(
                    "divine_scan",
                    "CameraXProvider",
                    "handleFrameCapture success"
                )
                callback.onSuccess(bitmap)
            } else {
                logger.logCameraXFrameTakePictureError("handleFrameCapture") {
                    putParam("bitmap is null", "info")
                }
                TLog.logw(
                    "divine_scan",
                    "CameraXProvider",
                    "handleFrameCapture... " + "bitmap is null"
                )
                callback.onFailed("Failed to convert ImageProxy to Bitmap.")
            }
        } catch (e: Exception) {
            logger.logCameraXFrameTakePictureError("handleFrameCapture") {
                putParam(e.javaClass.simpleName, "exception")
                putParam(e.message?: "Unknown error", "message")
            }
            TLog.logw(
                "divine_scan",
                "CameraXProvider",
                "handleFrameCapture... " + "e: " + e.message
            )
            callback.onFailed("Error capturing frame: ${e.message}")
        } finally {
            resetCaptureState()
        }
    }

    /**
     * Empties the frame request slot; called after each handled frame, when a frame arrives with
     * no callback waiting, and by releaseCamera.
     */
    fun resetCaptureState() {
        pendingCallback = null
        captureBusy.set(false)
    }

    override fun startPreview(surfaceHolder: SurfaceHolder?) {
        TODO("Not yet implemented")
    }

    override fun isTorchOn(): Boolean {
        TODO("Not yet implemented")
    }

    override fun quitThread() {
        TODO("Not yet implemented")
    }

    override fun stopPreview() {
        TODO("Not yet implemented")
    }
}
