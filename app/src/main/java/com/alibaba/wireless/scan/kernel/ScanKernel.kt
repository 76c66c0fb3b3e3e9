/*
 * Builds the scanning core. It picks CameraX or Camera1 once, at construction, and registers
 * itself so that frames and camera open or fail events from that provider come back here. It then
 * creates the capture presenter, the result navigator and the auto-detect presenter. Each preview
 * frame passes through onFrame, which marks the first frame, wraps the frame for the listener and
 * feeds both presenters. Results return to the listener through ScanKernelNavigator, and onDestroy
 * releases both presenters and ends the camera thread.
 */
package com.alibaba.wireless.scan.kernel

import android.content.Context
import android.graphics.YuvImage
import android.os.Build
import android.os.SystemClock
import android.view.SurfaceHolder
import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner
import app.scan.AutoDetectPresenter
import channel.ChannelDetectManager
import com.alibaba.wireless.scan.camera.Camera1Provider
import com.alibaba.wireless.scan.camera.CameraXProvider
import com.alibaba.wireless.scan.camera.ICameraApi
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.exp.IScanPerformanceMonitor
import com.alibaba.wireless.scan.navigation.ScanNavigator
import com.alibaba.wireless.scan.presenter.PreviewFrameCallback
import com.alibaba.wireless.scan.util.ScanImageUtil
import com.taobao.tao.log.TLog
import app.preview.CaptureScanPresenter
import app.preview.PreviewCallbackHolder
import app.scan.camera.CameraConfig
import app.scan.camera.ScanRuntimeInit
import scan.result.ScanInfo

/**
 * 扫码内核
 * 持有 CameraApi、CaptureController
 * 负责转发帧数据给所有注册的 Presenter
 */
class ScanKernel(
    val listener: KernelListener,
    val context: Context
) : PreviewFrameCallback {

    /**
     * Used as the tag in every TLog call of this class.
     */
    val tag = "ScanKernel"

    // CameraProvider 由扫码 SDK 内部通过实验决定
    private val cameraApi: ICameraApi

    // 预览帧回调集合
    private val previewCallbacks = PreviewCallbackHolder()

    // 性能监控
    val performanceMonitor: IScanPerformanceMonitor?

    // 标记是否等待首帧，用于首帧埋点
    private var awaitingFirstFrame = true

    // 是否使用 CameraX
    private var useCameraX: Boolean

    // 拍照控制器
    val captureController: CaptureScanPresenter

    // 导航器
    val resultHandler: ScanNavigator

    // 自动识别管理器
    internal val channelDetectManager: AutoDetectPresenter

    init {
        // The navigator only keeps this reference and reads listener and performanceMonitor when
        // one of its methods is called, so it can be created before those fields are assigned.
        val navigator = ScanKernelNavigator(this)

        // SDK 内部根据实验决定 CameraX 还是 Camera1
        val useCameraX = run {
            TLog.logd("divine_scan", tag, "Creating camera manager. Force use CameraX: ${null}")
            // This result is fixed for the kernel's lifetime, because useCameraX is assigned only
            // here.
            val isValid = obtainValid()
            TLog.logi("divine_scan", tag, "Decision source: Internal experiment. Use CameraX: $isValid")
            isValid
        }
        this.useCameraX = useCameraX

        // 根据实验决定使用 CameraX 还是 Camera1
        cameraApi = if (useCameraX) {
            TLog.logi("divine_scan", tag, "Instantiating CameraXProvider...")
            CameraXProvider()
        } else {
            TLog.logi("divine_scan", tag, "Instantiating Camera1Provider...")
            Camera1Provider()
        }
        // Registering the kernel here routes onFrame, onCameraOpened and onCameraOpenFailed from
        // the chosen provider into this class.
        cameraApi.setPreviewFrameCallback(this)
        cameraApi.setCameraSizeListener { width, height ->
            listener.onCameraPreviewSizeDetermined(width, height)
        }

        // 初始化性能监控
        performanceMonitor = ScanRuntimeInit.getPerformanceMonitor()
        // The monitor may be null, and every use below goes through ?., so a null monitor just
        // skips reporting.
        performanceMonitor?.setUsingCameraX(useCameraX)

        captureController = CaptureScanPresenter(navigator, performanceMonitor)
        resultHandler = ScanNavigator(captureController, navigator, context)
        channelDetectManager = AutoDetectPresenter(context, listener)

        // 注册预览帧回调
        previewCallbacks.addCallback(captureController)
        // After these two calls both presenters receive each frame that onFrame passes its size
        // check with.
        previewCallbacks.addCallback(channelDetectManager)

        // 初始化channel检测管理器
        ChannelDetectManager.getInstance()
            .init(context.hashCode().toString())
        // The channel manager is keyed by the context's hash code as a string.
        TLog.logi("divine_scan", tag, "Channel detect manager initialized")
    }

    /**
     * 校验是否使用CameraX
     */
    private fun obtainValid(): Boolean {
        // Below API 29 Camera1 is always chosen. Otherwise the CameraX blacklist is checked first,
        // so a device on both blacklists gets Camera1, a device on the Camera1 blacklist alone
        // gets CameraX, and any other device gets CameraX only when it is device-level listed.
        if (Build.VERSION.SDK_INT < 29) {
            return false
        }
        val deviceModel = ScanImageUtil.getDeviceKey()
        val config = CameraConfig
        when {
            deviceModel in config.getCameraXBlackLists() -> {
                // CameraX 黑名单
                return false
            }
            deviceModel in config.getCamera1BlackLists() -> {
                // Camera1 黑名单
                return true
            }
            config.isDeviceLevelListed() -> {
                // 白名单
                return true
            }

            else -> return false
        }
    }

    /**
     * 启动相机预览
     */
    fun startCameraPreview(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        surfaceProvider: Preview.SurfaceProvider?
    ) {
        // 当启动预览时，重置相机首帧计数器
        awaitingFirstFrame = true
        // Tracking the preview start before the camera starts lets the gap to
        // trackCameraFirstFrame in onFrame cover camera startup.
        performanceMonitor?.trackCameraPreviewStart()

        TLog.logi("divine_scan", tag, "startCameraPreview useCameraX: $useCameraX")
        // surfaceProvider 可以为 null
        cameraApi.startCamera(context, lifecycleOwner, surfaceProvider)
    }

    /**
     * 拍照
     */
    fun takePicture(currentMode: Int, isFromColdLaunch: Boolean) {
        TLog.logi("divine_scan", tag, "takePicture... currentMode: $currentMode, from: take, useFrame: $isFromColdLaunch")

        // Only the start timestamp is taken here, and it goes to TakePictureCallback.
        val costTime = SystemClock.elapsedRealtime()
        val callback = TakePictureCallback(costTime, this, isFromColdLaunch, currentMode)
        // isFromColdLaunch is passed as the provider's third argument, which the log line above
        // labels useFrame.
        cameraApi.takePicture(this.context, callback, isFromColdLaunch)
    }

    // 是否扫描预览帧（扫码模式）
    private var frameScanEnabled = false

    fun isUsingCameraX(): Boolean = useCameraX

    /**
     * Camera1 draws its preview into the surface holder; CameraX gets its surface at start.
     */
    fun attachPreviewToSurface(surfaceHolder: SurfaceHolder?) {
        cameraApi.startPreview(surfaceHolder)
    }

    fun openCamera(context: Context) {
        cameraApi.openCamera(context)
    }

    fun releaseCamera() {
        cameraApi.releaseCamera()
    }

    /**
     * 拍照：mode 为当前模式，useFrame 取预览帧代替拍照
     */
    fun applyModeSettings(mode: Int, useFrame: Boolean) {
        // Forwards to takePicture, with useFrame arriving as its isFromColdLaunch argument.
        takePicture(mode, useFrame)
    }

    fun toggleTorch(enable: Boolean) {
        cameraApi.operationLight(enable)
    }

    fun setZoom(value: Float) {
        cameraApi.zoomIn(value)
    }

    fun focusAtPoint(x: Float, y: Float) {
        cameraApi.focusAtPoint(y, x)
    }

    /**
     * 扫码模式开关：打开时预览帧交给解码
     */
    fun enableFrameScan(enable: Boolean) {
        frameScanEnabled = enable
        // The flag records the choice so that startFrameScanPreview resumes scanning only while
        // frame scan is on.
        if (enable) captureController.startScanning() else captureController.stopScanning()
    }

    fun startFrameScanPreview() {
        if (frameScanEnabled) captureController.startScanning()
    }

    fun stopFrameScanPreview() {
        // Stops scanning without clearing frameScanEnabled, so a later startFrameScanPreview
        // resumes scanning.
        captureController.stopScanning()
    }

    /**
     * 自动识图开关：关闭时预览帧不送去识别
     */
    fun enableAutoDetect(enable: Boolean) {
        channelDetectManager.setHintEnabled(enable)
    }

    fun initSensorMonitor() {
        channelDetectManager.startDetection()
    }

    fun startSensorMonitor() {
        channelDetectManager.stopDetection()
    }

    fun stopSensorMonitor() {
        channelDetectManager.pause()
    }

    /**
     * 相册图：读图与识别在后台线程
     */
    fun processAlbumImage(scanInfo: ScanInfo?, mode: Int) {
        // Each call starts its own thread named scan-album and returns at once, so results arrive
        // later through the kernel's callbacks.
        Thread(ProcessAlbumTask(scanInfo, this, mode), "scan-album").start()
    }

    fun onDestroy(usingCameraX: Boolean) {
        TLog.logi("divine_scan", tag, "onDestroy useCameraX: $usingCameraX")
        // usingCameraX is only logged. Both presenters are released before the camera thread is
        // asked to quit.
        captureController.release()
        channelDetectManager.release()
        cameraApi.quitThread()
    }

    /**
     * 相机开启失败
     */
    override fun onCameraOpenFailed(errorMessage: String?) {
        listener.onCameraOpenFailed(errorMessage)
        // The listener is told before the failure is reported to the monitor.
        performanceMonitor?.reportStartCameraFailed()
    }

    override fun onCameraOpened() {
        // 相机就绪后通知 UI
        listener.onCameraOpened()
        performanceMonitor?.reportStartCameraSuccess()

    }

    /**
     * 帧数据回调
     */
    override fun onFrame(
        yuvData: ByteArray?,
        yuvImage: YuvImage?,
        width: Int,
        height: Int,
        format: Int,
        isFront: Boolean,
        rotation: Int
    ) {
        try {
            // This runs before the size check, so a first frame of size 0x0 still counts as the
            // first frame and is dropped right after.
            if (awaitingFirstFrame) {
                awaitingFirstFrame = false
                performanceMonitor?.trackCameraFirstFrame()
            }
            // 先检查尺寸
            if (width == 0 || height == 0) return

            // 1. 通知 UI 帧数据到达
            val frameData = FrameData(yuvData, yuvImage, width, height, format, isFront, rotation)
            // The listener gets the wrapped frame before the presenters get the raw values.
            listener.onPreviewFrame(frameData)

            // 2. 分发给所有预览回调
            previewCallbacks.getCallbacks().toList().forEach { l ->
                l.onFrameAvailable(yuvData, yuvImage, width, height, format, isFront, rotation)
            }
        } catch (e: Exception) {
            // An exception from the listener or any callback is logged and that frame is dropped,
            // along with any callbacks not yet reached, but later frames are still processed.
            CameraCaptureLogger.logFrameError {
                putParam(e.javaClass.simpleName, "exception")
                putParam(e.message ?: "Unknown error", "message")
            }
            TLog.loge("divine_scan", tag, "onFrame error:${e.message}")
        }
    }


}
