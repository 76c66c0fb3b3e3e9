/*
 * Wraps a ScanKernel and sends camera lifecycle, preview, torch, zoom, focus, auto-detect and
 * album-image calls to it, picking a path by the kernel's isUsingCameraX(). On the older camera
 * path the controller itself opens the camera on resume, releases it on pause and attaches the
 * preview to a SurfaceHolder. On the CameraX path, preview starts from the view's surface provider
 * and the lifecycle owner. Auto-detect is gated by megaAutoDetectOverride and the global
 * auto-recognize switch, and sensor monitoring starts and stops along with it. Scan mode turns
 * frame scanning on and auto-detect off, and photo mode does the reverse.
 */
package com.alibaba.wireless.scan.controller

import android.content.Context
import android.net.Uri
import android.view.SurfaceHolder
import androidx.lifecycle.LifecycleOwner
import app.scan.camera.CameraConfig
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.kernel.KernelListener
import com.alibaba.wireless.scan.kernel.ScanKernel
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.scan.view.CameraCaptureView
import com.taobao.tao.log.TLog
import scan.result.ScanInfo
import cam.tracking.CamUtTracker

class CameraController(
    val context: Context,
    val lifecycleOwner: LifecycleOwner,
    val listener: KernelListener,
    val cameraView: CameraCaptureView
) {
    private val logTag = "CameraManager"
    val kernel = ScanKernel(listener, context)
    /**
     * Null means the global auto-recognize switch alone decides; only setMegaAutoDetectOverride
     * writes this, and only startAutoDetect reads it.
     */
    private var megaAutoDetectOverride: Boolean? = null

    /**
     * 设置 Mega 引导的自动识别开关
     * null: 不干预自动识别开关，跟随原有逻辑
     * true: 允许自动识别被开启，但仍受全局自动识图开关限制
     * false: 完全关闭自动识别
     */
    fun setMegaAutoDetectOverride(enabled: Boolean?) {
        megaAutoDetectOverride = enabled
        TLog.logi("divine_scan", logTag, "setMegaAutoDetectOverride: $megaAutoDetectOverride")
    }

    fun attachPreviewToSurface(surfaceHolder: SurfaceHolder?) {
        if (!isUsingCameraX()) {
            TLog.logi("divine_scan", logTag, "attachPreviewToSurface  camera1 startPreview...")
            kernel.attachPreviewToSurface(surfaceHolder)
        }
    }

    fun initSensorMonitor() {
        cameraView.switchPreview(isUsingCameraX())
        kernel.initSensorMonitor()
    }

    fun startAutoDetect() {
        // Taken together, the three checks let auto-detect start only when the override is not
        // false and the global switch is on. For example, null with the switch on passes, while
        // true with the switch off returns early. Each check has its own log line, so the logs
        // show which one blocked.
        val megaAllowed = megaAutoDetectOverride != false
        if (!megaAllowed) {
            TLog.logi("divine_scan", logTag, "startAutoDetect blocked by mega override (false)")
            return
        }
        if (megaAutoDetectOverride == null && !CamProcessUtil.isAutoRecognizeEnabled()) {
            TLog.logi("divine_scan", logTag, "startAutoDetect blocked by AutoRecognizeState (false)")
            return
        }
        if (megaAutoDetectOverride == true && !CamProcessUtil.isAutoRecognizeEnabled()) {
            TLog.logi("divine_scan", logTag, "mega-startAutoDetect blocked by AutoRecognizeState (false)")
            return
        }
        // Auto-detect is enabled in the kernel before sensor monitoring starts.
        enableAutoDetect(true)
        kernel.startSensorMonitor()
    }

    /**
     * Ignores the override, so stopping always works, even when starting was blocked.
     */
    fun stopAutoDetect() {
        enableAutoDetect(false)
        kernel.stopSensorMonitor()
    }

    fun enableAutoDetect(enable: Boolean) {
        kernel.enableAutoDetect(enable)
    }

    fun initiatePreview() {
        try {
            // If the surface provider is null, no preview starts and nothing is logged. Exceptions
            // from either path are logged and swallowed, so callers get no failure signal.
            if (isUsingCameraX()) {
                TLog.logi("divine_scan", logTag, "initiatePreview  cameraX startCameraPreview")
                val surfaceProvider = cameraView.getSurfaceProvider()
                surfaceProvider?.let {
                    kernel.startCameraPreview(context, lifecycleOwner, it)
                }
            } else {
                TLog.logi("divine_scan", logTag, "initiatePreview  camera1 openCamera")
                openCamera(context)
            }
        } catch (e: Exception) {
            TLog.loge("divine_scan", logTag, "initiatePreview error: ${e.message}")
        }
    }

    fun startPreview() {
        kernel.startFrameScanPreview()
    }

    fun enableFrameScan(enable:Boolean){
        kernel.enableFrameScan(enable)
    }

    fun stopPreview() {
        kernel.stopFrameScanPreview()
    }

    fun isUsingCameraX(): Boolean {
        return kernel.isUsingCameraX()
    }

    fun destroy() {
        TLog.logi("divine_scan", logTag, "onDestroy")
        // The camera is released before kernel.onDestroy, which is told which camera
        // implementation was in use.
        releaseCamera()
        val flag = isUsingCameraX()
        kernel.onDestroy(flag)
    }

    fun pause() {
        TLog.logi("divine_scan", logTag, "onPause")
        // With CameraX the camera is not released here; only auto-detect is stopped.
        if (!isUsingCameraX()) {
            releaseCamera()
        }
        stopAutoDetect()
    }

    fun onResume(currentMode: Int, isAlbumExpanded: Boolean) {
        TLog.logi("divine_scan", logTag, "onResume  currentMode: ${currentMode}, isAlbumExpanded: ${isAlbumExpanded}")
        // Auto-detect restarts only when the album is collapsed and the mode is 1. The older-path
        // camera is reopened only when camera permission is granted.
        if (!isAlbumExpanded) {
            if (currentMode == 1) {
                startAutoDetect()
            }
        }
        if (CamProcessUtil.hasCameraPermission(context)) {
            val flag = isUsingCameraX()
            if (!flag) openCamera(context)
        }
    }

    fun releaseCamera() {
        kernel.releaseCamera()
    }

    fun openCamera(context:Context){
        kernel.openCamera(context)
    }

    fun enterScanMode() {
        TLog.logi("divine_scan", logTag, "enterScanMode")
        enableFrameScan(true)
        stopAutoDetect()
    }

    fun enterPhotoMode() {
        TLog.logi("divine_scan", logTag, "enterPhotoMode")
        enableFrameScan(false)
        startAutoDetect()
    }

    fun applyModeSettings(mode: Int) {
        val isCameraX = isUsingCameraX()
        // 按当前相机实现读取对应的配置开关
        if (isCameraX) {
            kernel.applyModeSettings(mode, CameraConfig.getCameraXEnableFrame().toBoolean())
        } else {
            kernel.applyModeSettings(mode, CameraConfig.getCameraEnableFrame().toBoolean())
        }
    }

    fun toggleTorch(enable: Boolean) {
        kernel.toggleTorch(enable)
    }

    fun setZoom(value: Float) {
        kernel.setZoom(value)
    }

    fun focusAtPoint(x: Float, y: Float) {
        kernel.focusAtPoint(x, y)
    }

    fun processAlbumImage(scanInfo: ScanInfo?, mode: Int) {
        TLog.logi("divine_scan", logTag, "processAlbumImage  currentMode: $mode")
        CamUtTracker.trackFromPhoto(mode)

        // Mode 1 also logs an image-to-search click, on top of the tracking above.
        if (mode == 1) {
            CameraCaptureLogger.logClickImageToSearch()
        }

        // 处理实际的图片路径
        scanInfo?.let {
            val sourceUri = Uri.parse(it.source)
            val actualPath = CamProcessUtil.getActualImagePath(context, sourceUri)
            it.hint = actualPath?.source
        }
        kernel.processAlbumImage(scanInfo, mode)
    }

    fun reportAutoDetectStats() {
        // Reports are skipped when the kernel has no performance monitor.
        kernel.performanceMonitor?.reportAutoDetect()
    }

    fun reportPhotoModeStats() {
        kernel.performanceMonitor?.reportPhotoMode()
    }

    fun triggerAutoTakeSearch() {
        // Only reports a photo-search stat tagged auto_take; no capture starts here.
        kernel.performanceMonitor?.reportPhotoSearch("auto_take")
    }
}
