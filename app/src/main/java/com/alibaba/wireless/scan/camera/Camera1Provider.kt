/*
 * Drives the legacy android.hardware.Camera back camera for the scan screen: opening and
 * configuring it, running the preview, delivering frames, taking pictures, and handling zoom,
 * torch and tap-to-focus. Public entry points do almost nothing themselves; they post work to one
 * dedicated camera HandlerThread. That work calls companion helpers that hold the provider's
 * monitor while they touch the camera, so camera operations run one after another. The expected
 * order is openCamera, then startPreview, then takePicture, zoomIn, operationLight or
 * focusAtPoint, and finally releaseCamera and quitThread. Shared flags such as opened, previewing
 * and frameAvailable gate what each step may do. Open success and open failure are reported to the
 * PreviewFrameCallback on the main looper.
 */
package com.alibaba.wireless.scan.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.hardware.Camera
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.view.SurfaceHolder

import androidx.annotation.WorkerThread
import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.common.GetBitmapCallback
import com.alibaba.wireless.scan.presenter.PreviewFrameCallback
import com.alibaba.wireless.scan.util.ScanImageUtil
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.taobao.tao.log.TLog

import bitmap.CameraCharacteristicsCache
import bitmap.DataProjector
import bitmap.SafeRunnable

/**
 * Acts both as the ICameraApi implementation and as the camera's preview and autofocus listener.
 * Camera.open runs on the camera thread, which has a looper, so the platform delivers
 * onPreviewFrame and onAutoFocus to that same thread.
 */
internal class Camera1Provider : ICameraApi, Camera.PreviewCallback, Camera.AutoFocusCallback {
    companion object {

        /**
         * Hook checked at the start of almost every method. When InstrumentAPI.support(flag, key)
         * returns true, the method passes its arguments to surgeon$dispatch under that key and
         * skips its own body. Every behaviour described below applies only while the hook
         * declines.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Receives the JPEG bytes from Camera.takePicture. It decodes them, rotates the result 90
         * degrees to match the portrait display orientation set on open, and reports exactly one
         * onSuccess or onFailed to the caller's callback.
         */
        @JvmStatic
        private fun takeNativePictureCallback(provider: Camera1Provider, callback: GetBitmapCallback, data: ByteArray?, camera: Camera?) {
            val flag = `$surgeonFlag`
            val local = InstrumentAPI.support(flag, "36")
            if (local) flag!!.`surgeon$dispatch`("36", arrayOf(provider, callback, data, camera))
            else {
                val bitmapLogger = CameraCaptureLogger
                // Null or zero-length data cannot be decoded, so it is treated as a capture
                // failure and reported through both the callback and the logger.
                if (data != null && data.isNotEmpty()) {
                    // 通过字节数组解码生成 Bitmap
                    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                    // decodeByteArray returns null when the bytes are not a decodable image. That
                    // case falls through to the run block, which logs it and fails the callback.
                    bitmap?.let {
                        // 创建矩阵
                        val matrix = Matrix()
                        // 设置旋转角度为90度
                        matrix.setRotate(90f)
                        // 创建新的 Bitmap，进行旋转操作
                        val rotatedBitmap = Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                        // 如果旋转后的 Bitmap 与原始 Bitmap 不同，则回收原始 Bitmap 以释放内存
                        if (rotatedBitmap != it) {
                            // createBitmap can hand back the same instance when no new pixels are
                            // needed. Recycling is skipped in that case, so the bitmap passed to
                            // onSuccess is never one that has already been recycled.
                            it.recycle()
                        }
                        // 调用回调方法，返回旋转后的 Bitmap
                        callback.onSuccess(rotatedBitmap)
                    } ?: run {
                        // 记录 Bitmap 错误
                        bitmapLogger.logCameraTakePictureBitmapError("takeNativePicture") {
                            // Inside the logger lambda, the same hook check runs against the
                            // logger's receiver; only when the hook declines are the message
                            // parameters attached.
                            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                            } else {
                                putParam("bitmap is null", "message")
                            }
                        }
                        callback.onFailed("bitmap is null")
                    }
                } else {
                    // The warning is written before onFailed so that the log shows the cause even
                    // if the callback throws.
                    TLog.logw("divine_scan", provider.TAG, "takeNativePicture: onPictureTaken callback returned null or empty data.")
                    callback.onFailed("Failed to capture picture data")
                    bitmapLogger.logCameraTakePictureDataError {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                        } else {
                            putParam("onPictureTaken callback returned null or empty data", "message")
                        }
                    }
                }
            }
        }

        /**
         * Performs tap-to-focus. It turns a point given on a 0..1000 grid into a focus rectangle
         * and, where supported, a larger metering rectangle. It then switches to auto or macro
         * focus and starts a one-shot autoFocus whose result arrives in onAutoFocus. The whole
         * method runs under the provider monitor, so it cannot interleave with open, release or
         * parameter changes.
         */
        @JvmStatic
        private fun focusAtPointInternal(provider: Camera1Provider, x: Float, y: Float) {
            synchronized(provider) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "33")
                if (local) flag!!.`surgeon$dispatch`("33", arrayOf(provider, x, y))
                else {
                    // Focusing needs a live, fully opened camera, and opened becomes true only at
                    // the end of openCameraInternal.
                    if (!provider.opened || provider.camera == null) {
                        TLog.logw("divine_scan", provider.TAG, "focusAtPoint failed: camera not opened or null")
                        return@synchronized
                    }
                    // 获取相机支持的对焦模式
                    val supportedFocusModes = CameraCharacteristicsCache.getInstance().focusModes
                    // 检查是否支持自动对焦或微距对焦
                    if (supportedFocusModes.contains("auto") || supportedFocusModes.contains("macro")) {
                        try {
                            // The camera is read again as a local value because the earlier null
                            // check reads a mutable field.
                            val camera = provider.camera ?: return@synchronized
                            val params = camera.parameters
                            val maxFocusAreas = params.maxNumFocusAreas
                            // A maxNumFocusAreas of 0 means the driver ignores focus areas, so
                            // setting one would have no effect and the method gives up early.
                            if (maxFocusAreas == 0) {
                                TLog.logw("divine_scan", provider.TAG, "focusAtPoint failed: device does not support focus areas")
                                return@synchronized
                            }
                            // Half the side of the focus square in Camera.Area coordinates, which
                            // run from -1000 to 1000 on each axis. The square is therefore 300
                            // units wide before clamping.
                            val halfTouchSize = 150f
                            // Maps 0..1000 onto -1000..1000. For example, x = 750 gives (750 -
                            // 500) * 2 = 500, so the focus rectangle spans 350..650 horizontally.
                            val normalizedX = (x - 500) * 2
                            val normalizedY = (y - 500) * 2
                            // Each edge is clamped into the legal range. For x = 0, normalizedX is
                            // -1000, and the left edge -1150 is clamped to -1000 while the right
                            // edge stays at -850.
                            val leftBound = Math.max(-1000, Math.min(1000, (normalizedX - halfTouchSize).toInt()))
                            val topBound = Math.max(-1000, Math.min(1000, (normalizedY - halfTouchSize).toInt()))
                            val rightBound = Math.max(-1000, Math.min(1000, (normalizedX + halfTouchSize).toInt()))
                            val bottomBound = Math.max(-1000, Math.min(1000, (normalizedY + halfTouchSize).toInt()))
                            val rect = Rect(leftBound, topBound, rightBound, bottomBound)
                            // The area weight is 1000, the highest weight the Camera.Area API
                            // accepts. With a single area in the list, the weight only needs to be
                            // valid.
                            val focusArea = Camera.Area(rect, 1000)
                            val maxMeteringAreas = params.maxNumMeteringAreas
                            params.focusAreas = listOf(focusArea)
                            // The metering square uses a half size of 300, making it 600 units
                            // wide, so exposure is judged over a wider region than focus. It is
                            // set only when the device accepts metering areas.
                            if (maxMeteringAreas > 0) {
                                val meteringHalfSize = 300f
                                val meteringLeft = Math.max(-1000, Math.min(1000, (normalizedX - meteringHalfSize).toInt()))
                                val meteringTop = Math.max(-1000, Math.min(1000, (normalizedY - meteringHalfSize).toInt()))
                                val meteringRight = Math.max(-1000, Math.min(1000, (normalizedX + meteringHalfSize).toInt()))
                                val meteringBottom = Math.max(-1000, Math.min(1000, (normalizedY + meteringHalfSize).toInt()))
                                val meteringRect = Rect(meteringLeft, meteringTop, meteringRight, meteringBottom)
                                val meteringArea = Camera.Area(meteringRect, 1000)
                                params.meteringAreas = listOf(meteringArea)
                                TLog.logd("divine_scan", provider.TAG, "focusAtPoint: metering area set")
                            }
                            // Auto is preferred over macro when both are present, because
                            // autoFocus needs one of these non-continuous modes to perform a
                            // single focus sweep.
                            if (supportedFocusModes.contains("auto")) {
                                params.focusMode = "auto"
                            } else if (supportedFocusModes.contains("macro")) {
                                params.focusMode = "macro"
                            }
                            // The parameters must be written before autoFocus starts so that the
                            // sweep uses the new areas and mode. The provider is passed as the
                            // callback so that onAutoFocus can restore continuous focus
                            // afterwards.
                            camera.parameters = params
                            camera.autoFocus(provider)
                        } catch (e1: Exception) {
                            // Parameter writes or autoFocus can throw on a busy or failing driver.
                            // The error is logged, and the camera stays in whatever state the last
                            // successful write left it.
                            CameraCaptureLogger.logClickFocusError {
                                if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                    `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                                } else {
                                    putParam(e1.javaClass.getSimpleName(), "exception")
                                    putParam(e1.message ?: "Unknown error", "message")
                                }
                            }
                            TLog.loge("divine_scan", provider.TAG, "focusAtPoint failed: ${e1.message}")
                        }
                    } else {
                        // Reached when the cached focus modes contain neither auto nor macro.
                        TLog.logw("divine_scan", provider.TAG, "focusAtPoint failed: device does not support auto focus")
                    }
                }
            }
        }

        /**
         * Opens and configures the back camera on the camera thread, and does nothing if it is
         * already open. The order is: open with retries, load the capability cache, set focus,
         * format, size and zoom, apply the parameters, set display orientation, allocate preview
         * buffers, and finally mark the camera opened. Format, size and apply failures are
         * rethrown so that the outer catch can report, notify and release. Focus and zoom failures
         * are only logged.
         */
        @JvmStatic
        private fun openCameraInternal(provider: Camera1Provider, context: Context) {
            synchronized(provider) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "6")
                if (local) {
                    flag!!.`surgeon$dispatch`("6", arrayOf(provider, context))
                } else {
                    TLog.logi("divine_scan", provider.TAG, "openCameraInternal")
                    // Makes a repeated open a no-op while a camera is held. opened is reset only
                    // by release or by an open-failure notification.
                    if (!provider.opened) {
                        var camera: Camera? = null
                        try {
                            // tryOpenCamera returns null after its retry window runs out.
                            // Listeners are notified and the method returns before any camera
                            // field is set.
                            camera = provider.tryOpenCamera() ?: run {
                                provider.notifyCameraOpenFailed("openCameraInternal failed")
                                CameraCaptureLogger.logOpenCameraError("openCameraInternal") {
                                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                                    } else {
                                        putParam("Failed to open camera after all retries.", "error")
                                    }
                                }
                                return@synchronized
                            }
                            // The camera is stored before it is configured so that
                            // releaseCameraInternal, called from the outer catch, can release it
                            // if configuration fails.
                            provider.camera = camera
                            val params = camera.parameters
                            // Fills the shared CameraCharacteristicsCache from this camera's
                            // parameters. Every later read of focusModes, flashModes,
                            // previewSizes, isZoomSupported or maxZoom depends on this having run
                            // first.
                            CameraCharacteristicsCache.getInstance().loadParameters(params)
                            try {
                                // 设置连续对焦模式（自动检测）
                                val supportedFocusModes = CameraCharacteristicsCache.getInstance().focusModes
                                // Continuous-picture focus is enabled only when it is listed.
                                // Otherwise the driver's default focus mode stays.
                                if (supportedFocusModes.contains("continuous-picture")) {
                                    params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                                    TLog.logi("divine_scan", provider.TAG, "Set focus mode to CONTINUOUS_PICTURE")
                                }
                            } catch (e3: Exception) {
                                TLog.logw("divine_scan", provider.TAG, "Failed to set focus mode: ${e3.message}")
                            }
                            // NV21 is required because calculateBufferSize sizes buffers at 1.5
                            // bytes per pixel and the frame consumers are given NV21-shaped data.
                            try {
                                // 设置预览格式
                                params.previewFormat = ImageFormat.NV21
                                TLog.logi("divine_scan", provider.TAG, "Set preview format to NV21")
                            } catch (e4: Exception) {
                                TLog.loge("divine_scan", provider.TAG, "Failed to set preview format: ${e4.message}")
                                // The rethrown message contains "preview format", which the outer
                                // when uses to label the error.
                                throw RuntimeException("Failed to set preview format", e4)
                            }

                            try {
                                // 设置预览尺寸
                                val previewSize: Point
                                // The chosen size is cached in the process-wide singleton, so
                                // later opens skip the aspect-ratio search and reuse the first
                                // result.
                                val cachedPreviewSize = CameraCharacteristicsCache.getInstance().bestPreviewSize
                                if (cachedPreviewSize == null) {
                                    TLog.logi("divine_scan", provider.TAG, "Best preview size not cached. Calculating now...")
                                    // 使用Camera1Provider的findBestPreviewSize方法，它已经实现了这个逻辑
                                    previewSize = provider.findBestPreviewSize(context)
                                    CameraCharacteristicsCache.getInstance().bestPreviewSize = previewSize
                                } else {
                                    TLog.logi("divine_scan", provider.TAG, "Using cached best preview size: ${cachedPreviewSize.x}x${cachedPreviewSize.y}")
                                    previewSize = cachedPreviewSize
                                }
                                // previewSize.x is applied as the width and previewSize.y as the
                                // height, matching the landscape sensor sizes returned by
                                // findBestPreviewSize.
                                params.setPreviewSize(previewSize.x, previewSize.y)
                                TLog.logi("divine_scan", provider.TAG, "Set preview size to ${previewSize.x}x${previewSize.y}")
                                // 通知相机尺寸变化的回调
                                provider.cameraSizeListener?.invoke(previewSize.x, previewSize.y)
                            } catch (e2: Exception) {
                                TLog.loge("divine_scan", provider.TAG, "Failed to set preview size: ${e2.message}")
                                // The message contains "preview size" for the error classifier
                                // below.
                                throw RuntimeException("Failed to set preview size", e2)
                            }
                            try {
                                // 检查并设置缩放
                                val isZoomSupported = CameraCharacteristicsCache.getInstance().isZoomSupported
                                // Zoom starts at 0, meaning no magnification, so that each session
                                // begins unzoomed and zoomLevel below matches the hardware.
                                if (isZoomSupported) {
                                    params.zoom = 0
                                    TLog.logi("divine_scan", provider.TAG, "Set zoom to 0")
                                }
                            } catch (e5: Exception) {
                                TLog.logw("divine_scan", provider.TAG, "Failed to set zoom: ${e5.message}")
                            }

                            try {
                                // None of the values chosen above take effect until they are
                                // written here. A failure at this point is fatal to the open.
                                camera.parameters = params
                                // Records the zoom actually applied, so that changeZoom can skip
                                // requests that would not change it.
                                provider.zoomLevel = params.zoom
                                TLog.logi("divine_scan", provider.TAG, "Successfully applied camera parameters")
                            } catch (e6: Exception) {
                                TLog.loge("divine_scan", provider.TAG, "Failed to apply camera parameters: ${e6.message}")
                                throw RuntimeException("Failed to apply camera parameters", e6)
                            }

                            // Rotates the preview 90 degrees for the portrait UI. It does not
                            // affect the orientation of the frame bytes, which is why captured
                            // JPEGs are rotated separately.
                            camera.setDisplayOrientation(90)
                            // Must run before addPreviewCallbackBuffers, which allocates buffers
                            // of this size. It also clears frameAvailable, so frames from an
                            // earlier session are not offered to takePicture.
                            provider.previewBufferSize = provider.calculateBufferSize(camera)
                            provider.addPreviewCallbackBuffers(camera)
                            // Marks the camera opened and posts onCameraOpened to the main thread.
                            // Other operations check opened, so this has to come last.
                            provider.notifyCameraOpened()
                        } catch (e: Exception) {
                            // 添加更详细的错误信息，有助于诊断问题
                            val errorDetails = when {
                                // Classifies the failure by message in the order listed. For
                                // example, "Failed to apply camera parameters" contains neither
                                // "preview size" nor "preview format" but does contain
                                // "parameters", so it is labelled as a parameter failure.
                                e.message?.contains("preview size") == true -> "Preview size setting failed"
                                e.message?.contains("preview format") == true -> "Preview format setting failed"
                                e.message?.contains("parameters") == true -> "Camera parameters setting failed"
                                else -> "Camera initialization failed"
                            }
                            CameraCaptureLogger.logOpenCameraError("openCameraInternal") {
                                if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                    `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                                } else {
                                    // 添加更详细的错误信息
                                    putParam(e.javaClass.getSimpleName(), "exception")
                                    putParam(errorDetails, "error")
                                    putParam(e.message ?: "Unknown error", "message")
                                    putParam(e.cause?.message ?: "No cause", "cause")
                                }
                            }
                            TLog.loge("divine_scan", provider.TAG, "openCameraInternal: e: ${e.message}")
                            // Listeners are notified first. The partially configured camera is
                            // then released, and its state flags are cleared so that a later
                            // openCamera can try again.
                            provider.notifyCameraOpenFailed(e.message)
                            provider.releaseCameraInternal()
                        }
                    }
                }
            }
        }

        /**
         * Switches the flash between its on and off modes. For on, it prefers torch (continuous
         * light) and falls back to flash-on. The parameters are written only when the chosen mode
         * differs from the current one.
         */
        @JvmStatic
        private fun setTorchInternal(provider: Camera1Provider, isOn: Boolean) {
            synchronized(provider) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "26")
                if (local) {
                    flag!!.`surgeon$dispatch`("26", arrayOf(provider, isOn))
                } else {
                    TLog.logi("divine_scan", provider.TAG, "setTorch... isOn: $isOn, mOpened: ${provider.opened}")
                    // The call is logged as a torch error and ignored when the camera is not open.
                    if (!provider.opened || provider.camera == null) {
                        TLog.logw("divine_scan", provider.TAG, "setTorch failed: camera not opened or null")
                        CameraCaptureLogger.logCameraTorchError {
                            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                            } else {
                                putParam("camera not opened or null", "message")
                            }
                        }
                        return@synchronized
                    }
                    try {
                        val camera = provider.camera ?: return@synchronized // 处理可空性
                        val params = camera.parameters
                        val supportedFlashModes = CameraCharacteristicsCache.getInstance().flashModes
                        // A device that reports no flash modes has no controllable flash, so the
                        // call is logged and left as is.
                        if (supportedFlashModes.isNullOrEmpty()) {
                            CameraCaptureLogger.logCameraTorchError { }
                            TLog.logi("divine_scan", provider.TAG, "setTorch... supportedFlashModes is null or empty")
                            return@synchronized
                        }

                        val desiredFlashMode = if (isOn) {
                            when {
                                // Torch keeps the light on during preview. Flash-on is the
                                // fallback when torch is unavailable. If neither is listed,
                                // desiredFlashMode is null and nothing is written.
                                supportedFlashModes.contains("torch") -> Camera.Parameters.FLASH_MODE_TORCH
                                supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON) -> Camera.Parameters.FLASH_MODE_ON
                                else -> {
                                    CameraCaptureLogger.logCameraTorchError { }
                                    TLog.logi("divine_scan", provider.TAG, "setTorch... supportedFlashModes is null or empty")
                                    null
                                }
                            }
                        } else {
                            when {
                                // Turning off needs the off mode to be listed. Otherwise
                                // desiredFlashMode is null and the flash is left in its current
                                // mode.
                                supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF) -> Camera.Parameters.FLASH_MODE_OFF
                                else -> {
                                    CameraCaptureLogger.logCameraTorchError { }
                                    TLog.logi("divine_scan", provider.TAG, "setTorch... supportedFlashModes is null or empty")
                                    null
                                }
                            }
                        }

                        desiredFlashMode?.let {
                            // Comparing with the current mode avoids a setParameters call that
                            // would not change anything.
                            if (params.flashMode != it) {
                                TLog.logi("divine_scan", provider.TAG, "setTorch... desiredFlashMode: $it")
                                params.flashMode = it
                                camera.parameters = params
                            }
                        }
                    } catch (e1: Exception) {
                        CameraCaptureLogger.logCameraTorchError {
                            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                            } else {
                                putParam(e1.javaClass.getSimpleName(), "exception")
                                putParam(e1.message ?: "Unknown error", "message")
                            }
                        }
                        TLog.loge("divine_scan", provider.TAG, "setTorch... e: ${e1.message}")
                    }
                }
            }
        }

        /**
         * Attaches the camera to the given surface and starts streaming. Frames then arrive in
         * onPreviewFrame through the buffers queued at open. It needs openCameraInternal to have
         * set the camera first; otherwise it only logs.
         */
        @JvmStatic
        private fun startPreviewInternal(provider: Camera1Provider, surfaceHolder: SurfaceHolder?) {
            synchronized(provider) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "4")
                if (local) {
                    flag!!.`surgeon$dispatch`("4", arrayOf(provider, surfaceHolder))
                } else {
                    TLog.logi("divine_scan", provider.TAG, "startPreviewInternal")
                    val camera = provider.camera
                    if (camera == null) {
                        TLog.logw("divine_scan", provider.TAG, "startPreviewInternal skipped: camera is null.")
                        return@synchronized
                    }
                    // A null holder leaves preview stopped and previewing false, so takePicture
                    // will keep refusing until a real surface is supplied.
                    if (surfaceHolder == null) {
                        TLog.logw("divine_scan", provider.TAG, "startPreviewInternal skipped: surfaceHolder is null.")
                        return@synchronized
                    }
                    try {
                        // The display must be set before startPreview. Both calls throw when the
                        // surface is not ready or the camera is in a bad state.
                        camera.setPreviewDisplay(surfaceHolder)
                        camera.startPreview()
                        provider.previewing = true
                        TLog.logd("divine_scan", provider.TAG, "Preview started successfully.")
                    } catch (e2: Exception) {
                        TLog.loge("divine_scan", provider.TAG, "Failed to start preview due to exception:" + e2.message)
                        CameraCaptureLogger.logCameraAttachPreviewError {
                            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                            } else {
                                putParam(e2.javaClass.getSimpleName(), "exception")
                                putParam("setParameters failed", "error")
                                putParam(e2.message ?: "Unknown error", "message")
                            }
                        }
                        // On failure the camera is released first and listeners are told
                        // afterwards. Callers must go through openCamera again before previewing.
                        provider.releaseCameraInternal()
                        provider.notifyCameraOpenFailed(e2.message)
                    }
                }
            }
        }

        /**
         * Stops the preview stream if a camera exists and always clears previewing, which blocks
         * takePicture until preview restarts.
         */
        @JvmStatic
        private fun stopPreviewInternal(provider: Camera1Provider) {
            synchronized(provider) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "5")
                if (local) {
                    flag!!.`surgeon$dispatch`("5", arrayOf(provider))
                } else {
                    TLog.logi("divine_scan", provider.TAG, "stopPreviewInternal")
                    val it = provider.camera
                    it?.stopPreview()
                    provider.previewing = false
                }
            }
        }

        /**
         * Chooses how a picture is taken. It refuses unless the camera is opened, previewing and
         * non-null. When a preview frame has been captured and the caller prefers frames, the
         * latest copied frame is converted; otherwise a full JPEG capture is requested.
         */
        @JvmStatic
        private fun takePictureInternal(provider: Camera1Provider, callback: GetBitmapCallback, preferFrame: Boolean) {
            synchronized(provider) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "17")
                if (local) {
                    flag!!.`surgeon$dispatch`("17", arrayOf(provider, callback, preferFrame))
                } else {
                    // Each of the three conditions is logged, so a failed capture shows which one
                    // blocked it.
                    if (!provider.opened || !provider.previewing || provider.camera == null) {
                        val str = "takePicture failed due to invalid state: mOpened=${provider.opened}, isPreviewing=${provider.previewing}, camera is null=${provider.camera == null}"
                        TLog.logw("divine_scan", provider.TAG, str)
                        CameraCaptureLogger.logCameraTakePictureError("takePictureInternal") {
                            if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                                `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                            } else {
                                putParam("Invalid camera state", "error")
                                putParam(str, "message")
                            }
                        }
                        callback.onFailed("takePicture failed")
                    } else {
                        val camera = provider.camera ?: return@synchronized // 处理可空性
                        val frameData = provider.previewBuffer
                        // frameAvailable becomes true only after onPreviewFrame has copied at
                        // least one frame in the current session. Without it, previewBuffer could
                        // be null or stale.
                        if (provider.frameAvailable && preferFrame) {
                            provider.takePictureFromFrame(frameData, camera, callback)
                        } else {
                            provider.takeNativePicture(callback)
                        }
                    }
                }
            }
        }

        /**
         * Applies zoom under the provider monitor, so it does not race with open or release.
         */
        @JvmStatic
        private fun zoomInInternal(provider: Camera1Provider, zoomRatio: Float) {
            synchronized(provider) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "28")
                if (local) {
                    flag!!.`surgeon$dispatch`("28", arrayOf(provider, zoomRatio))
                } else {
                    provider.changeZoom(zoomRatio)
                }
            }
        }
    }

    private val TAG = "Camera1Provider"
    /**
     * Set only on the camera thread by openCameraInternal and cleared by releaseCameraInternal.
     * All other methods read it while holding the monitor.
     */
    private var camera: Camera? = null
    @Volatile
    private var opened = false
    /**
     * The size in bytes of one NV21 frame at the configured preview size. onPreviewFrame ignores
     * frames while it is 0.
     */
    private var previewBufferSize = 0
    /**
     * Read lazily on the first frame of a session and then reused as the width and height passed
     * to PreviewFrameCallback.
     */
    private var previewSize: Camera.Size? = null
    /**
     * A private copy of the most recent preview frame, kept apart from the buffers that are
     * returned to the camera so that it is not overwritten by later frames.
     */
    private var previewBuffer: ByteArray? = null
    /**
     * Cleared by calculateBufferSize and releaseCameraInternal, and set by the first copied frame.
     */
    private var frameAvailable = false
    /**
     * Called with the chosen preview width and height on the camera thread during open.
     */
    private var cameraSizeListener: ((Int, Int) -> Unit)? = null
    /**
     * The torch state last requested through operationLight. stopPreview and release reset it.
     */
    private var torchOn = false
    @Volatile
    private var previewing = false
    @Volatile
    private var lastFocusTime: Long = 0
    /**
     * -1 means not yet read. onPreviewFrame fills it from the camera on the first frame, because
     * it only checks for values <= 0.
     */
    private var previewFormat = -1 // 预览格式
    /**
     * -1 until an open applies the initial zoom. It lets changeZoom skip unchanged targets.
     */
    private var zoomLevel = -1 // 缩放等级
    /**
     * Taps arriving within this many milliseconds of the last accepted tap are dropped.
     */
    private val focusDebounceMillis = 300L // 点击对焦防抖动时间（毫秒）
    private var previewFrameCallback: PreviewFrameCallback? = null
    /**
     * A single thread that every camera operation is posted to, so Camera API calls run in order
     * and never on the UI thread.
     */
    private val cameraThread: HandlerThread
    private val cameraHandler: Handler
    /**
     * Used only to deliver open and open-failure notifications to listeners on the UI thread.
     */
    private val mainHandler: Handler
    /**
     * Supplies the render engine used to turn a preview frame into a bitmap. It is destroyed in
     * quitThread.
     */
    private val frameProcessor: DataProjector?

    init {
        TLog.logi("divine_scan", "Camera1Provider", "start camera work thread...")
        // 根据设备描述，决定创建普通的 HandlerThread 还是提升了优先级的线程
        var str: String? = null
        str = ScanImageUtil.getDeviceDescription()
        if (str != null) {
            // Devices whose description starts with this prefix get a thread at default priority.
            // All others get priority -8, which is higher than the default of 0.
            if (str.startsWith("xiaomi/redmi")) {
                cameraThread = HandlerThread("CameraThread")
            } else {
                // 对非 Redmi 设备，设置线程优先级为 -8
                cameraThread = HandlerThread("CameraThread", -8)
            }
        } else {
            // A missing device description falls back to default priority.
            cameraThread = HandlerThread("CameraThread")
        }

        // The thread must be running before its looper is taken for cameraHandler.
        cameraThread.start()
        // 设置线程执行体
        cameraHandler = Handler(cameraThread.looper)
        // 初始化 mainHandler
        mainHandler = Handler(Looper.getMainLooper())
        // 初始化帧处理器
        frameProcessor = DataProjector(AppUtil.getApplication().applicationContext)
    }

    /**
     * Stores the listener that receives frames and open results. It is read on the camera thread
     * and the main thread without copying.
     */
    override fun setPreviewFrameCallback(previewFrameCallback: PreviewFrameCallback) {
        val instance = `$surgeonFlag`
        val flag = InstrumentAPI.support(instance, "13")
        if (flag) instance!!.`surgeon$dispatch`("13", arrayOf(this, previewFrameCallback))
        else this.previewFrameCallback = previewFrameCallback
    }

    /**
     * Returns at once. The open runs later on the camera thread, and its outcome arrives through
     * onCameraOpened or onCameraOpenFailed.
     */
    override fun openCamera(context: Context) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "1")
        if (local) flag!!.`surgeon$dispatch`("1", arrayOf(this, context))
        else cameraHandler.post(object : SafeRunnable() {
            override fun doWork() {
                val instance = `$surgeonFlag`
                val game = InstrumentAPI.support(instance, "1")
                if (game) instance!!.`surgeon$dispatch`("1", arrayOf(this))
                else openCameraInternal(this@Camera1Provider, context)
            }
        })
    }

    override fun startCamera(context: Context, owner: LifecycleOwner, provider: Preview.SurfaceProvider?) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "35")
        if (local) flag!!.`surgeon$dispatch`("35", arrayOf(this, context, owner, provider))
        else TODO("Not yet implemented")
    }

    /**
     * Posted after any earlier openCamera on the same handler, so the camera field is set by the
     * time this runs, unless the open failed.
     */
    override fun startPreview(surfaceHolder: SurfaceHolder?) {
        val instance = `$surgeonFlag`
        val game = InstrumentAPI.support(instance, "2")
        if (game) instance!!.`surgeon$dispatch`("2", arrayOf(this, surfaceHolder))
        else cameraHandler.post(object : SafeRunnable() {
            override fun doWork() {
                val instance = `$surgeonFlag`
                val support = InstrumentAPI.support(instance, "1")
                if (support) instance!!.`surgeon$dispatch`("1", arrayOf(this))
                else startPreviewInternal(this@Camera1Provider, surfaceHolder)
            }
        })
    }

    /**
     * torchOn is cleared on the camera thread right after preview stops, while the torch mode is
     * not written to the camera.
     */
    override fun stopPreview() {
        val instance = `$surgeonFlag`
        val flag = InstrumentAPI.support(instance, "3")
        if (flag) instance!!.`surgeon$dispatch`("3", arrayOf(this))
        else cameraHandler.post(object : SafeRunnable() {
            override fun doWork() {
                val instance = `$surgeonFlag`
                val flag = InstrumentAPI.support(instance, "1")
                if (flag) instance!!.`surgeon$dispatch`("1", arrayOf(this))
                else {
                    stopPreviewInternal(this@Camera1Provider)
                    torchOn = false // 明确 stopPreview 也应该关闭手电筒状态
                }
            }
        })
    }

    /**
     * Posted rather than run directly, so the release runs after any queued open, preview or
     * capture work and never in the middle of one.
     */
    override fun releaseCamera() {
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "20")
        if (flag) ins!!.`surgeon$dispatch`("20", arrayOf(this))
        else {
            TLog.logi("divine_scan", TAG, "releaseCamera")
            // 在cameraHandler中执行释放操作，确保与预览处理同步
            cameraHandler.post(object : SafeRunnable() {
                override fun doWork() {
                    val ins = `$surgeonFlag`
                    val flag = InstrumentAPI.support(ins, "1")
                    if (flag) ins!!.`surgeon$dispatch`("1", arrayOf(this))
                    else releaseCameraInternal()
                }
            })
        }
    }

    /**
     * Replaces any earlier listener. It takes effect on the next open that chooses a preview size.
     */
    override fun setCameraSizeListener(callback: (Int, Int) -> Unit) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "23")
        if (local) flag!!.`surgeon$dispatch`("23", arrayOf(this, callback))
        else cameraSizeListener = callback
    }

    /**
     * The capture runs on the camera thread. The result always comes back through
     * getBitmapCallback, on whichever thread the chosen capture path uses.
     */
    override fun takePicture(context: Context, getBitmapCallback: GetBitmapCallback, preferFrame: Boolean) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "16")
        if (local) flag!!.`surgeon$dispatch`("16", arrayOf(this, context, getBitmapCallback, preferFrame))
        else cameraHandler.post(object : SafeRunnable() {
            // An exception thrown out of doWork is only logged here; this override does not call
            // getBitmapCallback.
            override fun onError(th: Throwable) {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "2")
                if (local) flag!!.`surgeon$dispatch`("2", arrayOf(this, th))
                else {
                    CameraCaptureLogger.logCameraTakePictureError("takePicture") {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                        } else {
                            putParam(th.javaClass.getSimpleName(), "exception")
                            putParam(th.message ?: "Unknown error", "message")
                        }
                    }
                }
            }

            override fun doWork() {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "1")
                if (local) flag!!.`surgeon$dispatch`("1", arrayOf(this))
                else takePictureInternal(this@Camera1Provider, getBitmapCallback, preferFrame)
            }
        })
    }

    /**
     * zoomRatio is a fraction of the camera's maximum zoom. Values outside 0..1 are clamped in
     * changeZoom.
     */
    override fun zoomIn(zoomRatio: Float) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "27")
        if (local) flag!!.`surgeon$dispatch`("27", arrayOf(this, zoomRatio))
        else cameraHandler.post(object : SafeRunnable() {
            override fun doWork() {
                val flag = `$surgeonFlag`
                val local = InstrumentAPI.support(flag, "1")
                if (local) flag!!.`surgeon$dispatch`("1", arrayOf(this))
                else zoomInInternal(this@Camera1Provider, zoomRatio)
            }
        })
    }

    /**
     * Returns the cached requested state without asking the camera. It can change only after the
     * work posted by operationLight or stopPreview has run.
     */
    override fun isTorchOn(): Boolean {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "24")
        if (local) return flag!!.`surgeon$dispatch`("24", arrayOf(this)) as Boolean
        TLog.logi("divine_scan", TAG, "isTorchOn")
        return torchOn
    }

    /**
     * The request is posted to the camera thread. torchOn is updated there after setTorchInternal
     * returns, whatever mode ended up applied.
     */
    override fun operationLight(isOpen: Boolean) {
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "25")
        if (flag) ins!!.`surgeon$dispatch`("25", arrayOf(this, isOpen))
        else {
            TLog.logi("divine_scan", TAG, "operationLight... isOpen: $isOpen")
            cameraHandler.post(object : SafeRunnable() {
                override fun doWork() {
                    val ins = `$surgeonFlag`
                    val flag = InstrumentAPI.support(ins, "1")
                    if (flag) ins!!.`surgeon$dispatch`("1", arrayOf(this))
                    else {
                        setTorchInternal(this@Camera1Provider, isOpen)
                        torchOn = isOpen
                    }
                }
            })
        }
    }

    /**
     * Debounces on the calling thread before posting. For example, taps at 1000 ms and 1200 ms
     * keep only the first, while a tap at 1350 ms is accepted and becomes the new reference time.
     */
    override fun focusAtPoint(x: Float, y: Float) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "32")
        if (local) flag!!.`surgeon$dispatch`("32", arrayOf(this, x, y))
        else {
            val now = SystemClock.elapsedRealtime()
            if (now - lastFocusTime < focusDebounceMillis) {
                TLog.logd("divine_scan", TAG, "focusAtPoint debounced")
                return
            }
            // The timestamp is updated only for accepted taps, so a steady stream of rapid taps
            // still passes once every 300 ms.
            lastFocusTime = now
            cameraHandler.post(object : SafeRunnable() {
                override fun doWork() {
                    val flag = `$surgeonFlag`
                    val local = InstrumentAPI.support(flag, "1")
                    if (local) flag!!.`surgeon$dispatch`("1", arrayOf(this))
                    else focusAtPointInternal(this@Camera1Provider, x, y)
                }
            })
        }
    }

    /**
     * Called for every filled preview buffer while buffers are queued. It copies the frame,
     * forwards it to the listener, and in every case hands the buffer back to the camera. The
     * method is synchronized so that it cannot overlap with release or parameter changes.
     */
    @Synchronized
    override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
        val instance = `$surgeonFlag`
        val flag = InstrumentAPI.support(instance, "14")
        if (flag) instance!!.`surgeon$dispatch`("14", arrayOf(this, data, camera))
        else {
            // Frames that arrive before open finishes, or after release, are dropped. Their buffer
            // is not re-queued here.
            if (opened && data != null && camera != null && previewBufferSize > 0) {
                // 确保在处理结束后将缓冲区返回给队列
                try {
                    // 更新预览尺寸与格式
                    if (previewSize == null && camera != null) {
                        // Reading parameters on every frame would be expensive, so the size and
                        // format are fetched once per value and then reused.
                        previewSize = camera.parameters.previewSize
                    }
                    if (previewFormat <= 0 && camera != null) {
                        previewFormat = camera.parameters.previewFormat
                    }
                    // 记录最新一帧数据
                    val kept = previewBuffer
                    // The existing copy is overwritten in place when the sizes match. A new array
                    // is created only when the size changes, for example 1382400 bytes for a
                    // 1280x720 frame.
                    previewBuffer = if (kept != null && kept.size == data.size) {
                        System.arraycopy(data, 0, kept, 0, data.size)
                        kept
                    } else {
                        data.copyOf()
                    }
                    // Allows takePicture to use previewBuffer as a source.
                    frameAvailable = true

                    TLog.logd("divine_scan", TAG, "camera1 start preview....")
                    // 回传给上层（可能触发扫码等）
                    if (previewFrameCallback != null) {
                        // The listener receives the camera's own buffer, which is valid only
                        // during this call because the finally block returns it to the camera. The
                        // format position is filled by the hook or set to 0.
                        previewFrameCallback!!.onFrame(
                            data,
                            null, // 目前不使用 Bitmap
                            previewSize!!.width,
                            previewSize!!.height,
                            previewFormat,
                            false,
                            if (InstrumentAPI.support(instance, "15")) instance!!.`surgeon$dispatch`("15", arrayOf(this)) as Int else 0
                        )
                    }
                } catch (e: Exception) {
                    // Listener or copy failures are logged. The finally block still runs, so frame
                    // delivery continues.
                    CameraCaptureLogger.logCameraPreviewError {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                        } else {
                            putParam(e.javaClass.getSimpleName(), "exception")
                            putParam(e.message ?: "Unknown error", "message")
                        }
                    }
                    TLog.logw("divine_scan", TAG, "onPreviewFrame: e: ${e.message}")
                } finally {
                    // 立即返回缓冲区给相机（非常重要！）
                    camera?.addCallbackBuffer(data)
                }

            }
        }
    }

    /**
     * Completes a tap-to-focus cycle. The one-shot focus areas set by focusAtPointInternal are
     * cleared, and the camera returns to continuous-picture focus so that later frames refocus on
     * their own.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        val instance = `$surgeonFlag`
        val local = InstrumentAPI.support(instance, "31")
        if (local) instance!!.`surgeon$dispatch`("31", arrayOf(this, success, camera))
        else {
            if (!success) {
                // 可以在这里添加对焦失败的处理，例如显示提示信息
                TLog.logi("divine_scan", TAG, "onAutoFocus... failed to onAutoFocus")
            }

            synchronized(this) { // 添加同步块确保相机操作的线程安全
                val b_instance = `$surgeonFlag`
                val b_flag = InstrumentAPI.support(b_instance, "34")
                if (b_flag) {
                    b_instance!!.`surgeon$dispatch`("34", arrayOf(this))
                    return@synchronized
                }
                // 确保相机仍然打开
                if (!opened) return@synchronized

                // 恢复原来的对焦模式
                val activeCamera = this.camera
                // The restore only touches the camera if it still exists. It holds the monitor so
                // that it cannot interleave with release.
                if (activeCamera != null) {
                    try {
                        val b_params = activeCamera.parameters
                        val supportedFocusModes = CameraCharacteristicsCache.getInstance().focusModes
                        // 恢复之前的对焦模式
                        // 通常我们使用连续对焦模式
                        b_params.focusAreas = null
                        // Metering areas are cleared only on devices that accept them, matching
                        // where focusAtPointInternal set them.
                        if (b_params.maxNumMeteringAreas > 0) {
                            b_params.meteringAreas = null
                        }
                        // 恢复连续对焦模式
                        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                            // The parameters are written only when continuous-picture is
                            // supported. On other devices the cleared areas and the auto or macro
                            // mode are not written back.
                            b_params.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                            activeCamera.parameters = b_params
                            TLog.logi("divine_scan", TAG, "Restored focus mode to CONTINUOUS_PICTURE")
                        }
                    } catch (e: Exception) {
                        TLog.logw("divine_scan", TAG, "Failed to restore continuous focus mode: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * 打开camera1相机
     */
    @WorkerThread
    private fun tryOpenCamera(): Camera? {
        // Tries to open the back camera, retrying while no more than 1000 ms have passed since the
        // first attempt and sleeping 500 ms after each failure. Since opening itself is quick,
        // attempts fall near 0, 500 and 1000 ms. It returns null only when the window closes
        // without a success.
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "9")
        if (flag) return ins!!.`surgeon$dispatch`("9", arrayOf(this, 500L, 1000L)) as Camera?

        val maxTotalRetryDuration = 1000L
        val initialRetryInterval = 500L

        val startTime = SystemClock.elapsedRealtime()

        // The loop is bounded by wall-clock time on the elapsedRealtime clock, not by an attempt
        // count.
        while (SystemClock.elapsedRealtime() - startTime <= maxTotalRetryDuration) {
            try {
                // Camera.open throws when the camera is in use or unavailable; each failure is
                // logged and retried.
                val camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
                return camera
            } catch (e: Exception) {
                CameraCaptureLogger.logOpenCameraError("tryOpenCameraWithRetries") {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                    } else {
                        putParam(e.javaClass.getSimpleName(), "exception")
                        putParam("Camera open failed", "error")
                        putParam(e.message ?: "Unknown error", "message")
                    }
                }

                // The pause gives another holder of the camera time to release it before the next
                // attempt.
                try {
                    // 固定500ms间隔
                    val nextRetryInterval = initialRetryInterval

                    // 睡眠指定的间隔
                    Thread.sleep(nextRetryInterval)
                } catch (interrupted: InterruptedException) {
                    // An interrupted sleep is logged and the loop continues straight to the next
                    // attempt without waiting.
                    CameraCaptureLogger.logOpenCameraError("tryOpenCameraWithRetries") {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                        } else {
                            putParam(interrupted.javaClass.getSimpleName(), "exception")
                            putParam("Camera open interrupted", "error")
                            putParam(interrupted.message ?: "Unknown error", "message")
                        }
                    }
                }
            }
        }

        // Reached only after the time window is used up. The caller turns the null result into an
        // open-failure notification.
        TLog.loge("divine_scan", TAG, "All attempts to open camera1 failed after ${maxTotalRetryDuration}ms.")
        // 如果所有重试尝试都失败，返回 null
        return null
    }

    /**
     * 退出线程
     */
    override fun quitThread() {
        // Ends the camera thread once already queued messages are done. Work posted afterwards
        // does not run, so this belongs after releaseCamera.
        val game = `$surgeonFlag`
        val local = InstrumentAPI.support(game, "22")
        if (local) game!!.`surgeon$dispatch`("22", arrayOf(this))
        else {
            TLog.logi("divine_scan", TAG, "quitThread")
            cameraThread.quitSafely()
            // 清理帧处理器资源
            frameProcessor?.destroy()
        }
    }

    /**
     * Clears opened at once. The failure reason is delivered to the listener later on the main
     * thread.
     */
    @Synchronized
    private fun notifyCameraOpenFailed(reason: String?) {
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "8")
        if (flag) ins!!.`surgeon$dispatch`("8", arrayOf(this, reason))
        else {
            // Clearing opened first makes frame, focus and torch handling stop straight away, even
            // before the main thread runs the notification.
            opened = false
            // 确保在主线程中通知回调
            mainHandler.post(object : SafeRunnable() {
                override fun doWork() {
                    val ins = `$surgeonFlag`
                    val flag = InstrumentAPI.support(ins, "1")
                    if (flag) ins!!.`surgeon$dispatch`("1", arrayOf(this))
                    else previewFrameCallback?.onCameraOpenFailed(reason)
                }
            })
        }
    }

    /**
     * Sets opened under the monitor and tells the listener on the main thread that the camera is
     * ready.
     */
    @Synchronized
    private fun notifyCameraOpened() {
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "7")
        if (flag) ins!!.`surgeon$dispatch`("7", arrayOf(this))
        else {
            opened = true
            // 确保在主线程中通知回调
            mainHandler.post(object : SafeRunnable() {
                override fun doWork() {
                    val ins = `$surgeonFlag`
                    val flag = InstrumentAPI.support(ins, "1")
                    if (flag) ins!!.`surgeon$dispatch`("1", arrayOf(this))
                    else previewFrameCallback?.onCameraOpened()
                }
            })
        }
    }

    /**
     * Releases the camera and resets session state. The callback is detached first so that no
     * onPreviewFrame runs against a released camera, then preview stops, then the camera is
     * released. It is synchronized, and it is called from the camera thread by release and by the
     * open and preview error paths.
     */
    @Synchronized
    private fun releaseCameraInternal() {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "21")
        if (local) flag!!.`surgeon$dispatch`("21", arrayOf(this))
        else {
            // An exception from any of the three calls is logged, and the state reset below still
            // runs.
            val localCamera = camera
            if (localCamera != null) {
                try {
                    // 1. 先取消预览回调，避免在释放过程中还有回调发生
                    localCamera.setPreviewCallbackWithBuffer(null)

                    // 2. 停止预览
                    localCamera.stopPreview()

                    // 3. 释放相机资源
                    localCamera.release()
                } catch (e: Exception) {
                    CameraCaptureLogger.logCameraReleaseError {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                        } else {
                            putParam(e.javaClass.getSimpleName(), "exception")
                            putParam(e.message ?: "Unknown error", "message")
                        }
                    }
                    TLog.loge("divine_scan", TAG, "camera1 releaseCameraInternal: e: ${e.message}")
                }
            }

            // 4. 重置所有状态变量
            camera = null
            // All session flags are reset even when release threw, so that a later openCamera
            // starts from scratch.
            previewBuffer = null
            opened = false
            previewing = false
            torchOn = false
            frameAvailable = false

        }
    }

    /**
     * Sets the zoom index to the given fraction of maxZoom and writes it only when it differs from
     * the last applied level. It is called from zoomInInternal while the monitor is held.
     */
    private fun changeZoom(zoomRatio: Float) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "29")
        if (local) flag!!.`surgeon$dispatch`("29", arrayOf(this, zoomRatio, false))
        else {
            // There is nothing to change without an open camera or when the device reports no zoom
            // support.
            if (camera == null) return
            val isZoomSupported = CameraCharacteristicsCache.getInstance().isZoomSupported
            if (!isZoomSupported) return

            // 界限保护
            val cameraInfo = camera ?: return
            val b_flag = `$surgeonFlag`
            val b_local = InstrumentAPI.support(b_flag, "30")
            val maxZoom = if (b_local) b_flag!!.`surgeon$dispatch`("30", arrayOf(this)) as Int
            else CameraCharacteristicsCache.getInstance().maxZoom
            // For example, maxZoom 60 with ratio 0.5 gives 30, and ratio 1.2 gives 72, which is
            // clamped to 60. Negative ratios clamp to 0.
            val targetZoom = Math.round(maxZoom.toDouble() * zoomRatio).toInt().coerceIn(0, maxZoom)
            // Repeated requests for the same level skip setParameters.
            if (targetZoom == zoomLevel) return
            try {
                val p = cameraInfo.parameters
                if (p != null && CameraCharacteristicsCache.getInstance().isZoomSupported) {
                    // zoomLevel is updated only after the camera accepts the new parameters.
                    p.zoom = targetZoom
                    cameraInfo.parameters = p
                    zoomLevel = targetZoom
                }
            } catch (e: Exception) {
                CameraCaptureLogger.logCameraZoomError {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                    } else {
                        putParam(e.javaClass.getSimpleName(), "exception")
                        putParam(e.message ?: "Unknown error", "message")
                    }
                }
                TLog.loge("divine_scan", TAG, "changeZoom... e: ${e.message}")
            }
        }
    }

    /**
     * Returns the byte size of one NV21 preview frame: a full-resolution luma plane plus a
     * half-size chroma plane, which comes to width * height * 3 / 2. For 1280x720 that is 921600 *
     * 3 / 2 = 1382400 bytes.
     */
    private fun calculateBufferSize(camera: Camera): Int {
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "10")
        return if (flag) ins!!.`surgeon$dispatch`("10", arrayOf(this, camera)) as Int
        else {
            // 获取预览缓冲区大小
            val previewSize = camera.parameters.previewSize
            // NV21 每个像素 1.5 字节
            val bytesWidth = previewSize.width * previewSize.height
            // A new buffer size marks a new session, so any frame copied earlier is no longer
            // offered to takePicture.
            frameAvailable = false
            bytesWidth * 3 / 2
        }
    }

    /**
     * Picks the supported preview size whose width-to-height ratio is closest to the screen's
     * height-to-width ratio. Camera sizes are landscape while the screen is portrait. If no sizes
     * are listed, it falls back to 1280x720.
     */
    private fun findBestPreviewSize(context: Context): Point {
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "11")
        if (flag) return ins!!.`surgeon$dispatch`("11", arrayOf(this, context)) as Point

        val previewSizes = CameraCharacteristicsCache.getInstance().previewSizes
        // An empty size list from the capability cache leads straight to the 1280x720 default.
        if (previewSizes.isEmpty()) {
            TLog.loge("divine_scan", TAG, "Camera has no supported preview sizes!")
            return Point(1280, 720) // Return a safe default
        }

        // Get screen size for comparison
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        // Height over width makes the portrait screen comparable with landscape camera sizes. For
        // example, a 1080x2400 screen gives about 2.222.
        val screenRatio = screenHeight / screenWidth.toFloat() // Use height/width for portrait mode

        TLog.logi("divine_scan", TAG, "Screen size: ${screenWidth}x${screenHeight}, aspect ratio: $screenRatio")

        // Find the preview size with the closest aspect ratio to the screen
        var bestSize: Camera.Size? = null
        var minRatioDiff = Double.MAX_VALUE
        for (size in previewSizes) {
            // Sizes with a non-positive side would make the ratio meaningless or divide by zero,
            // so they are skipped.
            if (size.width <= 0 || size.height <= 0) {
                TLog.logw("divine_scan", TAG, "Invalid size: ${size.width}x${size.height}")
                continue
            }

            // Calculate the aspect ratio of the current preview size
            val currentRatio = size.width / size.height.toFloat()
            // For the 2.222 screen, a 1920x1080 size (ratio 1.778) differs by 0.444. A 2400x1080
            // size (ratio 2.222) differs by 0 and would win.
            val ratioDiff = Math.abs(currentRatio - screenRatio)

            // Strict less-than keeps the first of several sizes that are equally close, in the
            // order the cache lists them.
            if (ratioDiff < minRatioDiff) {
                minRatioDiff = ratioDiff.toDouble()
                bestSize = size
                TLog.logd("divine_scan", TAG, "New best size: ${size.width}x${size.height}, preview ratio: $currentRatio, diff: $ratioDiff")
            }
        }

        // bestSize can still be null here only if every listed size had a non-positive side.
        if (bestSize == null) {
            // Try common preview sizes
            val commonSizes = listOf(Pair(1920, 1080), Pair(1280, 720))
            for (commonSize in commonSizes) {
                val foundCommonSize = previewSizes.find { s -> s.width == commonSize.first && s.height == commonSize.second }
                if (foundCommonSize != null) {
                    bestSize = foundCommonSize
                    TLog.logi("divine_scan", TAG, "Using fallback size: ${commonSize.first}x${commonSize.second}")
                    break
                }
            }
            // If still no size found, use the first available
            if (bestSize == null && previewSizes.isNotEmpty()) {
                // previewSizes is non-empty at this point, so the first entry is taken when the
                // common sizes are not listed.
                bestSize = previewSizes[0]
                TLog.logw("divine_scan", TAG, "Using first available size: ${bestSize.width}x${bestSize.height}")
            }
        }

        // The returned Point is interpreted as width in x and height in y by openCameraInternal.
        return if (bestSize != null) {
            Point(bestSize.width, bestSize.height)
        } else {
            TLog.loge("divine_scan", TAG, "No valid preview size found, using default")
            Point(1280, 720) // Last resort
        }
    }

    /**
     * 添加预览缓冲区
     * @param camera Camera对象
     */
    private fun addPreviewCallbackBuffers(camera: Camera) {
        // The camera fills only buffers that have been queued. Queuing three of them lets one
        // frame be processed while others are filled. Registering with buffers routes every frame
        // to onPreviewFrame, which re-queues its buffer.
        val ins = `$surgeonFlag`
        val flag = InstrumentAPI.support(ins, "12")
        if (flag) ins!!.`surgeon$dispatch`("12", arrayOf(this, camera))
        else {
            // 添加3个预览缓冲区
            for (i in 0..2) {
                // Every buffer must be previewBufferSize bytes long, so calculateBufferSize has to
                // run first.
                val buffer = ByteArray(previewBufferSize)
                camera.addCallbackBuffer(buffer)
            }
            // Registered after the buffers are queued, so the first frames have somewhere to go.
            camera.setPreviewCallbackWithBuffer(this)
        }
    }

    /**
     * Requests a full-resolution JPEG capture with the shutter sound off. The bytes are handled
     * later by takeNativePictureCallback, which calls the callback.
     */
    private fun takeNativePicture(callback: GetBitmapCallback) {
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "18")
        if (local) flag!!.`surgeon$dispatch`("18", arrayOf(this, callback))
        else {
            try {
                // When the camera field is null at this point, neither the capture nor the
                // callback is called.
                if (camera != null) {
                    // 禁用默认快门音效
                    camera!!.enableShutterSound(false)
                    // Only the JPEG callback is registered. Shutter and raw callbacks are null, so
                    // the result arrives once, with the final image data.
                    camera!!.takePicture(null, null) { data, camera -> takeNativePictureCallback(this, callback, data, camera) }
                }
            } catch (e: Exception) {
                CameraCaptureLogger.logCameraTakePictureError("takeNativePicture") {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                    } else {
                        putParam(e.javaClass.getSimpleName(), "exception")
                        putParam(e.message ?: "Unknown error", "message")
                    }
                }
                TLog.logw("divine_scan", TAG, "takeNativePicture: e: ${e.message}")
                // 始终确保在发生异常时调用失败回调，以提供反馈
                callback.onFailed("takePicture error")
            }
        }
    }

    /**
     * Builds a bitmap from the last copied preview frame, using the camera's preview size, cropped
     * to the screen size, and rendered with frameProcessor's engine. It calls the callback on the
     * camera thread, with no hardware capture involved.
     */
    private fun takePictureFromFrame(previewBuffer: ByteArray?, camera: Camera?, callback: GetBitmapCallback) {
        val logger = CameraCaptureLogger
        val flag = `$surgeonFlag`
        val local = InstrumentAPI.support(flag, "19")
        if (local) flag!!.`surgeon$dispatch`("19", arrayOf(this, previewBuffer, camera, callback))
        else {
            // A null camera leaves no way to read the frame's dimensions, so the capture fails at
            // once.
            if (camera == null) {
                callback.onFailed("Camera is null")
                return
            }
            try {
                // 获取预览尺寸
                val previewSize = camera.parameters.previewSize
                // The width and height come from the camera's current parameters, so they describe
                // previewBuffer only if the preview size has not changed since that frame was
                // copied.
                val width = previewSize.width
                val height = previewSize.height
                // The format argument is whatever the hook returns, or 0 when the hook declines.
                val format = if (InstrumentAPI.support(flag, "15")) flag!!.`surgeon$dispatch`("15", arrayOf(this)) as Int else 0

                // 使用工具类提供的方法创建位图
                // 使用DensityUtil2获取的屏幕尺寸进行裁剪
                val crop = DataProjector.createProjection(
                    width,
                    height,
                    format,
                    previewBuffer
                ).createCrop(DensityUtil2.getScreenWidth(), DensityUtil2.getScreenHeight())
                // render receives null when frameProcessor is null. A null bitmap result is
                // reported below as a failure, not as success.
                val bitmap = crop.render(frameProcessor?.getEngine())

                // 回调结果
                if (bitmap != null) {
                    callback.onSuccess(bitmap)
                } else {
                    callback.onFailed("Failed to create bitmap from frame")
                    logger.logCameraTakePictureBitmapError("takePictureFromFrame") {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                        } else {
                            putParam("bitmap is null", "message")
                        }
                    }
                }
            } catch (e: Exception) {
                logger.logCameraTakePictureError("takePictureFromFrame") {
                    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
                        `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this))
                    } else {
                        putParam(e.javaClass.getSimpleName(), "exception")
                        putParam(e.message ?: "Unknown error", "message")
                    }
                }
                TLog.logw("divine_scan", TAG, "takePictureFromFrame: e: ${e.message}")
                callback.onFailed("takePicture from frame error: " + e.message)
            }
        }
    }
}
