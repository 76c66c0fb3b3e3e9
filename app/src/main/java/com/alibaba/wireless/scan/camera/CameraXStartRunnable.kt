/*
 * Builds the CameraX back-camera session for a CameraXProvider and binds it when run with type 0,
 * storing each built object back on that provider. The arguments arrive as Any and are cast inside
 * run, so a caller must pass a CameraXProvider, a ListenableFuture that yields a
 * ProcessCameraProvider, a LifecycleOwner and a Preview.SurfaceProvider. The preview, imageCapture
 * and imageAnalysis fields are set first because the binding step reads them back from the
 * provider. Success or failure is reported through the provider's previewFrameCallback.
 */
package com.alibaba.wireless.scan.camera

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner

import app.scan2.FrameAnalyzer

import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.google.common.util.concurrent.ListenableFuture
import com.taobao.tao.log.TLog


class CameraXStartRunnable(val provider: Any, val cameraProviderFuture: Any, val lifecycleOwner: Any, val surfaceProvider: Any, val type: Int) : Runnable {

    override fun run() {
        // Type 0 starts CameraX; any other value does nothing.
        when (type) {
            0 -> {
                val provider = this.provider as CameraXProvider
                val cameraProviderFuture = this.cameraProviderFuture as ListenableFuture<*>
                val lifecycleOwner = this.lifecycleOwner as LifecycleOwner
                val surfaceProvider = this.surfaceProvider as Preview.SurfaceProvider

                // get() blocks until the future completes. This call and the casts above sit
                // outside the try, so any exception they throw escapes run instead of reaching the
                // failure callback.
                provider.cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
                provider.preview = Preview.Builder()
                    .build()
                    .apply { this.setSurfaceProvider(surfaceProvider) }

                provider.imageCapture = ImageCapture.Builder().apply { setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY) }.build()

                // Keep-only-latest drops frames that arrive while FrameAnalyzer is still busy, so
                // no backlog of frames builds up.
                provider.imageAnalysis = ImageAnalysis.Builder()
                    .apply { setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST) }
                    .apply { setTargetAspectRatio(0) }
                    .build()
                    .apply {
                        setAnalyzer(provider.cameraExecutor, FrameAnalyzer(provider))
                    }

                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                try {
                    // Unbinding first releases the use cases from any earlier start, so the same
                    // ones can be bound again.
                    provider.cameraProvider?.unbindAll()
                    provider.cameraControl = provider.cameraProvider?.bindToLifecycle(lifecycleOwner, cameraSelector, provider.preview, provider.imageCapture, provider.imageAnalysis)?.cameraControl
                    provider.previewFrameCallback?.onCameraOpened()
                } catch (e: Exception) {
                    CameraCaptureLogger.logCameraXStartError {
                        putParam(e.javaClass.simpleName, "exception")
                        putParam(e.message ?: "Unknown error", "message")
                    }
                    // The failure callback gets null when the exception has no message, unlike the
                    // logged param, which falls back to a fixed text.
                    provider.previewFrameCallback?.onCameraOpenFailed(e.message)
                    TLog.loge("divine_scan", "CameraXProvider", "cameraX startCamera... e: " + e.message)
                }
            }
            else -> {
                // Nothing else is started here. The tab restore once merged into this branch
                // (NavComponent, its tab position, holder and tab id) runs inline in
                // NavComponent.onBindView; NavComponent has no restoreTab.
            }
        }
    }

}
