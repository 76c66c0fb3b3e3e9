/*
 * Coordinates a camera capture screen: the host forwards its lifecycle calls here, `handleCreate`
 * builds the camera, mode, UI, album, permission, result, light and price-radar helpers, and the
 * controller then routes camera-kernel callbacks and view events between them. Most kernel
 * callbacks first offer the event to `listener` and fall back to `resultProcessor` only when the
 * listener returns false. When the intent marks a "mega" request, `callbackId` is read from it,
 * and cancel, permission denial, camera open failure and photo-mode results are sent through
 * `PhotoCallbackRegistry` before the activity is finished. The cached surface holder, the
 * sheet-expanded flag and the two storage flags are shared state that decide when the preview is
 * attached to the surface. `handleCreate` must run before any other method, because it is the only
 * place the lateinit helpers are assigned.
 */
package com.alibaba.wireless.scan.controller

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import androidx.lifecycle.LifecycleOwner
import imagesearch.bitmap.BitmapFileUtil
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.scan.capturemode.ModeEvent
import com.alibaba.wireless.scan.common.CameraCaptureLogger
import com.alibaba.wireless.scan.kernel.FrameData
import com.alibaba.wireless.scan.kernel.KernelListener
import com.alibaba.wireless.scan.mega.PhotoCallbackRegistry
import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.alibaba.wireless.scan.navigation.ImageSearchHandler
import com.alibaba.wireless.scan.navigation.ScanResultNavigator
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.scan.view.ActivityBridge
import com.alibaba.wireless.scan.view.CameraCaptureConfig
import com.alibaba.wireless.scan.view.CameraCaptureListener
import com.alibaba.wireless.scan.view.CameraCaptureView
import com.alibaba.wireless.scan.view.CameraCaptureViewCallback
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtils
import com.taobao.tao.log.TLog
import model.HistoryItem
import scan.camera.ConfigProvider
import imagesearch.bitmap.PriceRadarConfig
import scan.result.ScanInfo
import cam.tracking.CamUtTracker

/**
 * 相机拍摄核心控制器。
 * 该类作为一个协调者 (Coordinator)，持有并调用各个专业的管理器来完成任务。
 */
class CameraCaptureController(
    private val config: CameraCaptureConfig,
    private val listener: CameraCaptureListener,
    private val context: Context,
    private val lifecycleScope: LifecycleOwner,
    private val activity: AlibabaBaseLibActivity,
    private val navigator: ActivityBridge
) : KernelListener,
    CameraCaptureViewCallback,
    PermissionManager.PermissionCallback,
    CameraUIManager.UIActionsListener,
    AlbumSheetManager.AlbumSheetListener {

    /**
     * Tag used by every log call here, including the companion helpers, which read it through the
     * controller they are given.
     */
    private val LOG_TAG = "CameraCaptureController"
    // region Core Components
    private lateinit var cameraCaptureView: CameraCaptureView
    /**
     * Every lateinit helper below is assigned only in `handleCreate`; calling any callback or
     * lifecycle method before it throws `UninitializedPropertyAccessException`.
     */
    private lateinit var cameraManager: CameraController
    /**
     * Holds the current mode: it receives the mode-switch events, and its `getMode()` result is
     * passed to camera, result and tracking calls throughout the class.
     */
    private lateinit var modeStateMachine: ConfigProvider
    private lateinit var uiManager: CameraUIManager
    private lateinit var lightManager: LightSensorListener
    private lateinit var priceRadarManager: PriceRadarManager
    private lateinit var resultProcessor: ScanResultProcessor
    private lateinit var permissionManager: PermissionManager
    private lateinit var resultHandler: ScanResultNavigator
    private lateinit var activityResultDispatcher: ActivityResultDispatcher
    private lateinit var albumSheetManager: AlbumSheetManager
    // endregion

    private var callbackId: String? = null
    /**
     * Last holder reported by the view; it stays null until the surface is created, and later
     * permission and camera-open callbacks attach the preview to it.
     */
    private var surfaceHolder: SurfaceHolder? = null
    /**
     * Mirrors the album sheet state: `isAlbumExpanded` reads it, and `handleResume` passes it to
     * the camera controller.
     */
    private var isBottomExpend = false
    /**
     * Set from `isPreloaded` when storage permission is granted and read by `onCameraOpened`; a
     * grant without preload leaves it false.
     */
    var storageGranted = false
    var storageDenied = false
    /**
     * `from` value of the most recent image-search navigation, returned by `onGetSearchFrom`; it
     * stays empty until the first one.
     */
    var searchFrom = ""

    /**
     * The helpers take the controller as an explicit argument, so the main-handler lambdas can
     * call them with `this`.
     */
    private companion object {
        @JvmStatic
        fun finishForMissingPermission(cameraCaptureController: CameraCaptureController) {
            // Reached only from the camera-denial path when no `callbackId` exists, so the user
            // gets a toast instead of a result dispatch.
            ToastUtils.showToastSafe(0, "缺少必要权限", false)
            cameraCaptureController.navigator.finishActivity()
        }

        @JvmStatic
        fun applyViewState(cameraCaptureController: CameraCaptureController, show: Boolean) {
            cameraCaptureController.cameraCaptureView.setSensorHintVisible(show)
        }

        @JvmStatic
        fun applyPreviewSize(cameraCaptureController: CameraCaptureController, width: Int, height: Int) {
            cameraCaptureController.cameraCaptureView.setPreviewAspectRatio(width, height)
        }

        /**
         * Sends a successful photo result back to the mega caller and closes the screen; the
         * logged success flag is always true.
         */
        @JvmStatic
        fun handleMegaCallback(
            cameraCaptureController: CameraCaptureController,
            bitmap: Bitmap?,
            imageUrl: String?
        ) {
            TLog.logi(
                "divine_scan",
                cameraCaptureController.LOG_TAG,
                "Handling mega callback: success=" + true
            )
            // With a null `callbackId` nothing is dispatched, but the activity below is still
            // finished.
            cameraCaptureController.callbackId?.let {
                PhotoCallbackRegistry.dispatchResult(
                    it,
                    bitmap,
                    null,
                    imageUrl,
                    true,
                    null
                )
            }
            cameraCaptureController.navigator.finishActivity()
        }
    }

    // region Lifecycle Methods
    fun onCreate(rootView: View, bundle: Bundle?) {
        // The delegate takes its arguments in reverse order, bundle first and view second.
        handleCreate(bundle, rootView)
    }

    fun onStart() {
        handleStart()
    }

    fun onResume() {
        handleResume()
    }

    fun onPause() {
        handlePause()
    }

    fun onDestroy() {
        handleDestroy()
    }

    fun onNewIntent(intent: Intent?) {
        handleNewIntent(intent)
    }

    fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleActivityResult(requestCode, resultCode, data)
    }
    // endregion

    // region KernelListener Implementation
    override fun onPreviewFrame(frameData: FrameData) {
        listener.onPreviewFrame(frameData)
    }

    override fun onScanSuccess(scanResult: ScanResultWrapper?) {
        val isConsumed = listener.onScanSuccess(scanResult)
        TLog.logi("divine_scan", this.LOG_TAG, "onScanSuccess... isConsumed:" + isConsumed)
        // The listener is asked once; the same answer is logged above and used here.
        if (!isConsumed) {
            resultProcessor.processScanResult(scanResult)
        }
    }

    override fun onScanFailed() {
        TLog.logi("divine_scan", LOG_TAG, "onScanFailed...")
        // A listener that returns true suppresses the fallback failure post.
        if (!listener.onScanFailed()) {
            resultProcessor.postQrRecognitionFailed()
        }
    }

    override fun onTakePictureFailed(message: String) {
        TLog.logi("divine_scan", this.LOG_TAG, "onTakePictureFailed...")
        if (!listener.onTakePictureFailed(message)) {
            resultProcessor.postPhotoFailed()
        }
    }

    override fun onNavigateToImageSearch(bitmap: Bitmap?, scanInfo: ScanInfo?, from: String, extra: Int?) {
        TLog.logi("divine_scan", this.LOG_TAG, "onNavigateToImageSearch...  from:$from")
        // `searchFrom` is stored before the listener is asked, so `onGetSearchFrom` reflects it
        // even when the listener consumes the event.
        this.searchFrom = from
        if (!listener.onNavigateToImageSearch(bitmap, scanInfo, from)) {
            // The processor gets the mode's result URL, the mega flag and the `callbackId`, so it
            // can route the search either to navigation or back to a mega caller.
            resultProcessor.searchImage(
                bitmap,
                scanInfo,
                from,
                modeStateMachine.getResultNavUrl(),
                isPhotoMegaRequest(),
                callbackId,
                extra
            )
            // The radar is marked pending only when the processor handles the search, not when the
            // listener consumed it.
            priceRadarManager.markPending()
        }
    }

    override fun onError(message: String) {
        TLog.logi("divine_scan", LOG_TAG, "onError...")
        if (!listener.onError(message)) {
            resultProcessor.postImageRecognitionFailed()
        }
    }

    override fun onAutoDetectSuccess(queryRegion: String, imageUrl: String?, bitmap: Bitmap?) {
        // The listener is asked once on every path; its answer is used only on the normal path.
        val isConsumed = listener.onAutoDetectSuccess(queryRegion, imageUrl)
        TLog.logi(
            "divine_scan", LOG_TAG,
            "onAutoDetectSuccess...  isConsumed:" + isConsumed
        )
        // On a mega photo request the detected image goes back to the caller and the activity
        // finishes; no region search runs and auto take is not triggered.
        if (isPhotoMegaRequest()) {
            handleMegaCallback(this, bitmap, imageUrl)
        } else {
            if (!isConsumed) {
                resultProcessor.searchByRegion(queryRegion, imageUrl)
            }
            // Runs whether or not the listener consumed the result.
            cameraManager.triggerAutoTakeSearch()
        }
    }

    override fun onAutoDetectFailed() {
        TLog.logi("divine_scan", LOG_TAG, "onAutoDetectFailed... nothing do")
        // The listener's return value is ignored; a failed auto-detect has no fallback.
        listener.onAutoDetectFailed()
    }

    override fun isAlbumExpanded(): Boolean {
        TLog.logi("divine_scan", this.LOG_TAG, "isAlbumExpanded...  isBottomExpend:$isBottomExpend")
        return isBottomExpend
    }

    override fun isZGCTab(): Boolean {
        // The constant is on the left of the comparison, so a missing or null extra yields false.
        return activity.intent.hasExtra("captureType") && "zgcTab" == activity.intent.getStringExtra("captureType")
    }

    override fun shouldShowSensorHint(show: Boolean) {
        TLog.logi("divine_scan", LOG_TAG, "shouldShowSensorHint...  show:$show")
        // The view update is posted to the main looper rather than run on the calling thread;
        // `shouldShowSensorHint` and `onCameraPreviewSizeDetermined` follow the same pattern.
        Handler_.getMainHandler().post { applyViewState(this, show) }
    }

    override fun getCurrentMode(): Int {
        TLog.logi("divine_scan", LOG_TAG, "getCurrentMode...  currentMode:" + modeStateMachine.getMode())
        return modeStateMachine.getMode()
    }

    override fun onHistoryItemClicked(historyItem: HistoryItem?) {
        TLog.logd("divine_scan", LOG_TAG, "onHistoryItemClicked... ")
        // A null item is ignored on every path; a mega photo request returns the item to the
        // caller.
        if (historyItem == null) {
            TLog.logw("divine_scan", LOG_TAG, "onHistoryItemClicked: item is null")
        } else if (isPhotoMegaRequest()) {
            handleMegaCallback(this, BitmapFileUtil.loadBitmapFromFile(historyItem.url), historyItem.url)
        } else {
            resultProcessor.handleHistoryPic(historyItem.url)
        }
    }

    override fun onCameraPreviewSizeDetermined(width: Int, height: Int) {
        Handler_.getMainHandler().post { applyPreviewSize(this, width, height) }
    }
    // endregion

    // region CameraCaptureViewCallback Implementation
    override fun onTogglePriceRadar() {
        TLog.logi("divine_scan", LOG_TAG, "onTogglePriceRadar...  ")
        priceRadarManager.toggleCamera()
    }

    /**
     * Expanding the sheet stops the preview and collapsing it restarts it; the flag is stored
     * first, so `isAlbumExpanded` already reflects the new state.
     */
    override fun onSheetStateChanged(isExpanded: Boolean) {
        TLog.logi("divine_scan", LOG_TAG, "onSheetStateChanged...  isExpanded:$isExpanded")
        isBottomExpend = isExpanded
        if (isExpanded) cameraManager.stopPreview() else cameraManager.startPreview()
        albumSheetManager.setSheetExpanded(isExpanded)
    }

    override fun onGetSearchFrom(): String {
        return this.searchFrom
    }

    override fun onSurfaceCreate(holder: SurfaceHolder) {
        TLog.logi("divine_scan", LOG_TAG, "onSurfaceCreate...  ")
        // The holder is cached so a camera permission grant or camera open that happens later can
        // still attach the preview to it.
        this.surfaceHolder = holder
        cameraManager.attachPreviewToSurface(holder)
    }

    override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Only refreshes the cached holder; the format and size arguments are not used.
        this.surfaceHolder = holder
        TLog.logi("divine_scan", LOG_TAG, "onSurfaceChanged...  ")
    }

    override fun onSurfaceDestroy() {
        TLog.logi("divine_scan", LOG_TAG, "onSurfaceDestroy...  ")
    }

    override fun onPhotoModeSelected() {
        TLog.logi("divine_scan", LOG_TAG, "onPhotoModeSelected...  ")
        // The mode switches before tracking and the permission re-check; `onScanModeSelected`
        // follows the same order for scan mode.
        modeStateMachine.handleEvent(ModeEvent.SWITCH_TO_PHOTO)
        CamUtTracker.trackChangeToSearchPic()
        permissionManager.checkPermissions()
    }

    override fun onScanModeSelected() {
        TLog.logi("divine_scan", this.LOG_TAG, "onScanModeSelected...  ")
        modeStateMachine.handleEvent(ModeEvent.SWITCH_TO_SCAN)
        CamUtTracker.trackChangeToScan()
        permissionManager.checkPermissions()
    }

    override fun onTakePictureRequested() {
        TLog.logi("divine_scan", this.LOG_TAG, "onTakePictureRequested...  ")
        CameraCaptureLogger.logClickTakePicture()
        CamUtTracker.trackPhotoTakeClick()
        CamUtTracker.trackPhotoSearchClick()
        // Apart from this mode-settings call with the current mode, every step here is logging or
        // tracking.
        cameraManager.applyModeSettings(modeStateMachine.getMode())
        CamUtTracker.trackSearchPicFromScan()
    }

    override fun onBackClicked() {
        TLog.logi("divine_scan", LOG_TAG, "onBackClicked...  ")
        // Back has the same effect as cancelling: a mega caller is notified, then the activity
        // finishes.
        handleUserCancel()
    }

    override fun onTapToFocus(x: Float, y: Float) {
        TLog.logd("divine_scan", LOG_TAG, "onTapToFocus...  x:$x, y:$y")
        cameraManager.focusAtPoint(x, y)
    }

    override fun onZoomChanged(level: Float) {
        TLog.logd("divine_scan", LOG_TAG, "onZoomChanged...  level:$level")
        cameraManager.setZoom(level)
    }

    override fun onShowOptions(v: View) {
        TLog.logi("divine_scan", LOG_TAG, "onShowOptions...  ")
        val modeState = modeStateMachine.getMode()
        CamUtTracker.trackCamPopMenuClick(modeState)
        // Both popup flags are read fresh on every tap, so changes to the switches show up the
        // next time the menu opens.
        val priceRadarEnabled = PriceRadarConfig.isSwitchOn()
        val autoDetectEnabled = CamProcessUtil.isAutoRecognizeEnabled()
        this.uiManager.showPopupWindow(v, priceRadarEnabled, autoDetectEnabled)
    }

    override fun onSystemAlbumRequested() {
        TLog.logi("divine_scan", LOG_TAG, "onSystemAlbumRequested...  ")
        activityResultDispatcher.pushSystemAlbumPage()
    }

    override fun onToggleTorch() {
        TLog.logi("divine_scan", LOG_TAG, "onToggleTorch...  ")
        lightManager.toggleLight()
    }

    override fun onToggleAutoDetect() {
        TLog.logi("divine_scan", LOG_TAG, "onToggleAutoDetect...  ")
        val mode = modeStateMachine.getMode()
        // The start and stop actions are passed as function references; the UI manager decides
        // which one to invoke for the given mode.
        uiManager.toggleAutoDetect(mode, cameraManager::startAutoDetect, cameraManager::stopAutoDetect
        )
    }

    override fun onShowUsageDescription() {
        TLog.logi("divine_scan", LOG_TAG, "onShowUsageDescription...  ")
        uiManager.openFactoryPage()
        val mode = modeStateMachine.getMode()
        CamUtTracker.trackUseContentClick(mode)
    }
    // endregion

    // region PermissionManager.PermissionCallback Implementation
    override fun onCameraPermissionGranted(isPreloaded: Boolean) {
        TLog.logi("divine_scan", LOG_TAG, "onCameraPermissionGranted...  ")
        // The preview is always initiated; an explicit attach happens only when the grant was not
        // preloaded, using the cached holder, which is null if the surface does not exist yet.
        cameraManager.initiatePreview()
        if (!isPreloaded) {
            cameraManager.attachPreviewToSurface(surfaceHolder)
        }
    }

    override fun onCameraPermissionDenied() {
        TLog.logi("divine_scan", LOG_TAG, "onCameraPermissionDenied...  ")
        // A mega caller receives a "noPermission" failure and the activity finishes at once;
        // otherwise a toast and finish are posted to the main looper.
        callbackId?.let { callbackId ->
            TLog.logi("divine_scan", LOG_TAG, "Notifying AliPhotoAbility of camera permission denial. CallbackId: $callbackId")
            PhotoCallbackRegistry.dispatchResult(callbackId, null, null, null, false, "noPermission")
            navigator.finishActivity()
        } ?: run {
            Handler_.getMainHandler().post { finishForMissingPermission(this) }
        }
    }

    override fun onStoragePermissionGranted(isPreloaded: Boolean) {
        TLog.logi("divine_scan", LOG_TAG, "onStoragePermissionGranted...  ")
        // A grant clears any earlier denial, so a later `onCameraOpened` no longer takes the
        // denied branch.
        albumSheetManager.setup()
        storageDenied = false
        storageGranted = isPreloaded
    }

    override fun onStoragePermissionDenied() {
        TLog.logi("divine_scan", LOG_TAG, "onStoragePermissionDenied...  ")
        cameraCaptureView.setBottomSheetVisible(true)
        storageDenied = true
    }

    override fun onCameraOpened() {
        TLog.logd("divine_scan", LOG_TAG, "onCameraOpened...")
        // Attach the preview unless storage permission was granted with a preloaded state,
        // or when storage was denied and a non-CameraX surface is ready.
        val shouldAttach = storageDenied && !cameraManager.isUsingCameraX() && surfaceHolder != null
        // Worked cases: a grant with `isPreloaded=true` sets `storageGranted` true and
        // `storageDenied` false, so nothing is attached here; a grant with `isPreloaded=false`
        // leaves `storageGranted` false, so the preview attaches; after a denial `storageGranted`
        // is still false, so it attaches and `storageDenied` is reset.
        if (shouldAttach || !storageGranted) {
            cameraManager.attachPreviewToSurface(surfaceHolder)
            storageDenied = false
        }
    }

    override fun onCameraOpenFailed(error: String?) {
        TLog.logi("divine_scan", LOG_TAG, "onCameraOpenFailed...error:$error")
        // Only mega requests react here; without a `callbackId` a failure to open the camera is
        // only logged.
        callbackId?.let { callbackId ->
            TLog.logi("divine_scan", LOG_TAG, "Notifying AliPhotoAbility of camera open failure. CallbackId: $callbackId,error:$error")
            PhotoCallbackRegistry.dispatchResult(callbackId, null, null, null, false, "cameraOpenFailed")
            navigator.finishActivity()
        }
    }
    // endregion

    // region UIActionsListener Implementation
    override fun onAlbumImageSelected(scanInfo: ScanInfo?) {
        TLog.logi("divine_scan", LOG_TAG, "onAlbumImageSelected... ")
        // Album images are processed with the current mode, so the same picture can follow scan or
        // photo handling.
        cameraManager.processAlbumImage(scanInfo, modeStateMachine.getMode())
    }

    override fun onAlbumLoadFailed() {
        TLog.logi("divine_scan", LOG_TAG, "onAlbumLoadFailed... ")
        // Failure shows the bottom sheet, as storage denial does, and success in
        // `onAlbumLoadSuccess` hides it.
        cameraCaptureView.setBottomSheetVisible(true)
    }

    override fun onAlbumLoadSuccess() {
        TLog.logi("divine_scan", LOG_TAG, "onAlbumLoadSuccess... ")
        cameraCaptureView.setBottomSheetVisible(false)
    }
    // endregion

    // region Private Helper Methods
    fun handleCreate(bundle: Bundle?, view: View) {
        TLog.logi("divine_scan", LOG_TAG, "CameraCaptureController onCreate....")
        // The view is built first because most helpers below take it as a constructor argument.
        this.cameraCaptureView = CameraCaptureView(this.context, view, this)
        val activity = this.activity
        val stringExtra = activity.intent.getStringExtra("tabTypeMega")
        // Any non-empty value other than "0", for example "1", hides the scan buttons.
        if (!stringExtra.isNullOrEmpty() && stringExtra != "0") {
            cameraCaptureView.hideScanButtons()
        }
        // `callbackId` is read only when "mega" is "photo" or "scan"; otherwise it stays null and
        // every mega dispatch path is skipped.
        if ("photo" == activity.intent.getStringExtra("mega") || "scan" == activity.intent.getStringExtra(
                "mega"
            )
        ) {
            this.callbackId = activity.intent.getStringExtra("callbackId")
        }
        val context = this.context
        val lifecycleScope = this.lifecycleScope
        this.cameraManager = CameraController(context, lifecycleScope, this, cameraCaptureView)

        // Three cases: a mega entry with auto-detect shows the options and forces the override on;
        // a mega entry without it hides them and forces it off; a non-mega entry shows them and
        // passes null, so no override is applied.
        if (this.config.megaEntry) {
            if (this.config.megaEnableAutoDetect) {
                cameraCaptureView.setOptionVisible(true)
                cameraManager.setMegaAutoDetectOverride(true)
            } else {
                cameraCaptureView.setOptionVisible(false)
                cameraManager.setMegaAutoDetectOverride(false)
            }
        } else {
            cameraCaptureView.setOptionVisible(true)
            cameraManager.setMegaAutoDetectOverride(null)
        }
        // Construction order matters because each helper receives ones built before it: the mode
        // provider needs the camera, album and UI managers, the result processor needs the
        // navigator and mode provider, and the dispatcher needs the permission manager.
        this.uiManager = CameraUIManager(context, cameraCaptureView, this)
        this.albumSheetManager =
                AlbumSheetManager(view, navigator.supportFragmentManager(), this)
        this.modeStateMachine =
            ConfigProvider(activity.intent, this.cameraManager, this.albumSheetManager, this.uiManager, this.activity)
        this.permissionManager = PermissionManager(this.activity, this)
        this.resultHandler =
            ScanResultNavigator(this.context, navigator, this.activity.packageName)
        this.resultProcessor = ScanResultProcessor(
            this.context,
            navigator,
            this.resultHandler,
            ImageSearchHandler(this.context, this.activity.intent),
            this.cameraManager,
            this.modeStateMachine
        )
        this.lightManager =
            LightSensorListener(this.context, this.cameraManager, cameraCaptureView)
        this.priceRadarManager = PriceRadarManager(this.context, cameraCaptureView)
        this.activityResultDispatcher = ActivityResultDispatcher(
            navigator,
            this.permissionManager,
            this.cameraManager,
            this.modeStateMachine,
            this.context
        )
        // Listeners and mode initialization run only after every helper exists, because the camera
        // permission request that follows calls back into `cameraManager` and the cached holder.
        this.uiManager.attachListeners()
        this.modeStateMachine.init()
        this.permissionManager.requestCameraPermission()
        this.cameraManager.initSensorMonitor()
        // Used only for tracking; a mega entry with auto-detect disabled reports false whatever
        // the global setting is.
        val isAutoDetectEnabled = if (this.config.megaEntry && !this.config.megaEnableAutoDetect) {
            false
        } else {
            CamProcessUtil.isAutoRecognizeEnabled()
        }
        this.resultProcessor.register(activity.intent)
        this.priceRadarManager.start()
        CamUtTracker.trackAutoRecognizeState(isAutoDetectEnabled)
        this.cameraManager.reportAutoDetectStats()
        CamUtTracker.trackFromPhoto(this.modeStateMachine.getMode())
    }

    /**
     * Intentionally empty; `onStart` does nothing beyond delegating here.
     */
    fun handleStart() {
    }

    private fun handleResume() {
        TLog.logi("divine_scan", LOG_TAG, "Lifecycle: onResume....")
        // The current mode and sheet state are passed so the camera controller can decide how to
        // resume while the album sheet is expanded.
        this.cameraManager.onResume(modeStateMachine.getMode(), isBottomExpend)
        this.priceRadarManager.onResume()
        // Light state is reset before listening restarts, so readings taken before the pause do
        // not carry over.
        this.lightManager.resetLightState()
        this.lightManager.startListening()
    }

    fun handlePause() {
        TLog.logi("divine_scan", LOG_TAG, "Lifecycle: onPause....")
        this.cameraManager.pause()
        this.lightManager.stopListening()
        // Zoom goes back to its default on pause, so a resume always starts unzoomed.
        cameraCaptureView.resetZoom()
    }

    fun handleDestroy() {
        // Animations stop and the camera is destroyed before the radar, result and album
        // registrations are removed.
        cameraCaptureView.stopAnimations()
        this.cameraManager.destroy()
        this.priceRadarManager.unregister()
        this.resultProcessor.unregister()
        this.albumSheetManager.unregisterEvents()
        TLog.logi("divine_scan", LOG_TAG, "Lifecycle: onDestroy....")
    }

    fun handleNewIntent(intent: Intent?) {
        TLog.logi("divine_scan", LOG_TAG, "Lifecycle: onNewIntent....")
        // Only the new intent's need-result data is re-read; the mode and `callbackId` from the
        // original intent are kept.
        this.resultProcessor.readNeedResult(intent)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        TLog.logi("divine_scan", LOG_TAG, "Lifecycle: onActivityResult....")
        this.activityResultDispatcher.dispatch(requestCode, resultCode, data)
    }

    fun handleUserCancel() {
        // Both branches finish the activity; only a mega request with a `callbackId` first
        // receives a "userCanceled" failure.
        callbackId?.let { callbackId ->
            TLog.logi("divine_scan", this.LOG_TAG, "User canceled. Notifying AliPhotoAbility. CallbackId: $callbackId")
            PhotoCallbackRegistry.dispatchResult(
                callbackId,
                null,
                null,
                null,
                false,
                "userCanceled"
            )
            navigator.finishActivity()
        } ?: navigator.finishActivity()
    }

    private fun isPhotoMegaRequest(): Boolean {
        val stringExtra = this.activity.intent.getStringExtra("mega")
        // True only when the "mega" extra equals "photo" and a `callbackId` is present, so a
        // "scan" mega request, which also stores a `callbackId`, still takes the normal result
        // paths.
        return (!stringExtra.isNullOrEmpty() && stringExtra == "photo") && !callbackId.isNullOrEmpty()
    }
    // endregion
}
