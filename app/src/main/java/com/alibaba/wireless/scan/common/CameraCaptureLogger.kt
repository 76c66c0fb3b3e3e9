/*
 * Turns camera, album, decode and image-search failures and user actions into remote error
 * reports, each with a fixed event name and a "QuickCam_" code. Every public method picks its own
 * event name, code and call-site label, then calls the private logEvent. logEvent runs the
 * caller's LogParams block, adds the call-site label under the "method" key and passes the map to
 * DLog.logRemoteError. That call always gets the same "imageSearch" tag and package string. The
 * object holds no state, so the methods can be called in any order.
 */
package com.alibaba.wireless.scan.common

import app.dlog.DLog
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * 埋点监控工具类。
 * 此处集中所有 logRemoteError 调用。
 */
object CameraCaptureLogger {

    // 合并参数块产生的参数与调用方法名后上报远程错误日志
    private fun logEvent(
        method: String,
        errorCode: String,
        errorMsg: String,
        extra: LogParams.() -> Unit // 参数块
    ) {
        // The block is applied to a fresh LogParams, so nothing is shared between calls. Map.plus
        // with a pair replaces an existing key, so a "method" entry set in the block is always
        // overwritten by the errorMsg argument. For example, logCameraZoomError { ... } yields the
        // block's entries plus "method" -> "changeZoom".
        val paramsMap = LogParams().apply(extra).getParams() + ("method" to errorMsg)
        // The first argument is the event name chosen by the public wrapper, not the call-site
        // label, and the error code is passed separately. The "imageSearch" tag and the package
        // string are the same for every report from this object.
        DLog.logRemoteError(
            method,
            errorCode,
            "imageSearch",
            "com.alibaba.wireless.search",
            paramsMap
        )
    }

    // ==================== 三方库错误日志 ====================

    @JvmStatic
    fun logMnnError(method: String, errorCode: String, extra: HashMap<String, Any>) {
        // The caller's method string goes in as errorMsg, so it ends up under the "method" key,
        // while "MnnError" becomes the event name. The error code is supplied by the caller here
        // rather than fixed.
        logEvent("MnnError", errorCode, method) {
            // Each map entry is copied into LogParams as it is. An entry keyed "method" would be
            // replaced by the method argument in logEvent.
            extra.forEach { (key, value) -> putParam(value, key) }
        }
    }

    @JvmStatic
    fun logNv21TransformError(method: String, extra: HashMap<String, Any>) {
        logEvent("Nv21TransformError", "QuickCam_2901", method) {
            extra.forEach { (key, value) -> putParam(value, key) }
        }
    }

    /**
     * The block is passed on unchanged, and "changeZoom" is always recorded as the call site.
     */
    fun logCameraZoomError(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraZoomError", "QuickCam_2805", "changeZoom", errorMsg)
    }

    /**
     * The call site comes from the caller here, because this code is shared by several call sites.
     */
    fun logMegaError(method: String, block: LogParams.() -> Unit) {
        logEvent("MegaError", "QuickCam_2902", method, block)
    }

    fun logClickFocusError(errorMsg: LogParams.() -> Unit) {
        logEvent("ClickFocusError", "QuickCam_2903", "focusAtPointInternal", errorMsg)
    }

    // ==================== 相机底部管理器->初始化错误日志 ====================

    fun logAlbumMediaBrowserInitException(errorMsg: LogParams.() -> Unit) {
        logEvent("AlbumMediaBrowserInitException", "QuickCam_1302", "initCamBottomFragment", errorMsg)
    }

    // ==================== 权限处理器 ====================

    fun logAlbumPermissionDenied(errorMsg: LogParams.() -> Unit) {
        logEvent("AlbumPermissionDeniedOnRequest", "QuickCam_1001", "requestStoragePermission", errorMsg)
    }

    fun logCameraPermissionDenied(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraPermissionDeniedOnRequest", "QuickCam_1002", "requestCameraPermission", errorMsg)
    }

    // ==================== Activity 结果调度器 ====================

    fun logActivityResultCancelled(errorMsg: LogParams.() -> Unit) {
        logEvent("ActivityResultCancelled", "QuickCam_1201", "onActivityResult", errorMsg)
    }

    fun logActivityResultUnknownRequestCode(errorMsg: LogParams.() -> Unit) {
        logEvent("ActivityResultUnknownRequestCode", "QuickCam_1202", "onActivityResult", errorMsg)
    }

    /**
     * An empty block still works, so the report carries only the "method" entry, which is
     * "parseMediaBrowserResult".
     */
    fun logAlbumMediaBrowserBundleNull() {
        logEvent("AlbumMediaBrowserBundleNull", "QuickCam_1203", "parseMediaBrowserResult") { }
    }

    fun logAlbumMediaParseFailed(errorMsg: LogParams.() -> Unit) {
        logEvent("AlbumMediaParseFailed", "QuickCam_1204", "parseMediaBrowserResult", errorMsg)
    }

    fun logAlbumPickerUriNull() {
        logEvent("AlbumPickerUriNull", "QuickCam_1205", "handleSystemAlbumResult") { }
    }

    fun logAlbumPickerPathInvalid(errorMsg: LogParams.() -> Unit) {
        logEvent("AlbumPickerPathInvalid", "QuickCam_1206", "handleSystemAlbumResult", errorMsg)
    }

    // ==================== 系统相册 ====================

    fun logAlbumSystemGalleryNoActivity(block: LogParams.() -> Unit) {
        logEvent("AlbumSystemGalleryNoActivity", "QuickCam_1401", "pushSystemAlbumPage", block)
    }

    // ==================== 相机 V1 ====================

    fun logCameraAttachPreviewError(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraAttachPreviewError", "QuickCam_2509", "startPreviewInternal", errorMsg)
    }

    /**
     * The caller names the call site, so one event code can be used for camera opens from
     * different methods.
     */
    fun logOpenCameraError(method: String, block: LogParams.() -> Unit) {
        logEvent("OpenCameraError", "QuickCam_2501", method, block)
    }

    fun logCameraPreviewError(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraPreviewError", "QuickCam_2502", "onPreviewFrame", errorMsg)
    }

    /**
     * As with logOpenCameraError, the call site is a parameter. The event name and code stay fixed
     * whichever method calls it.
     */
    fun logCameraTakePictureError(method: String, errorMsg: LogParams.() -> Unit) {
        logEvent("CameraTakePictureError", "QuickCam_2503", method, errorMsg)
    }

    fun logCameraReleaseError(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraReleaseError", "QuickCam_2504", "releaseCameraInternal", errorMsg)
    }

    fun logCameraTorchError(block: LogParams.() -> Unit) {
        logEvent("CameraTorchError", "QuickCam_2505", "setTorch", block)
    }

    fun logCameraTakePictureBitmapError(method: String, block: LogParams.() -> Unit) {
        logEvent("CameraTakePictureBitmapError", "QuickCam_2506", method, block)
    }

    fun logCameraTakePictureDataError(block: LogParams.() -> Unit) {
        logEvent("CameraTakePictureDataError", "QuickCam_2507", "takeNativePicture", block)
    }

    // ==================== 相机 CameraX ====================

    fun logCameraXStartError(block: LogParams.() -> Unit) {
        logEvent("CameraXStartError", "QuickCam_2601", "startCamera", block)
    }

    fun logCameraXPreviewError(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraXPreviewError", "QuickCam_2602", "processImageProxy", errorMsg)
    }

    fun logCameraXFrameTakePictureError(method: String, block: LogParams.() -> Unit) {
        logEvent("CameraXFrameTakePictureError", "QuickCam_2603", method, block)
    }

    fun logCameraXTakePictureError(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraXTakePictureError", "QuickCam_2604", "takePictureFromNative", errorMsg)
    }

    fun logCameraXTakePictureDecodeError(errorMsg: LogParams.() -> Unit) {
        logEvent("CameraXTakePictureDecodeError", "QuickCam_2605", "takePictureFromNative", errorMsg)
    }

    fun logCameraXTakePictureSaveError(block: LogParams.() -> Unit) {
        logEvent("CameraXTakePictureSaveError", "QuickCam_2606", "takePictureFromNative", block)
    }

    // ==================== 拍照流程 ====================

    fun logClickTakePicture() {
        // This logs a user action through the same error channel, with no extra parameters beyond
        // the call-site label.
        logEvent("ClickTakePicture", "QuickCam_2801", "onTakePictureRequested") { }
    }

    /**
     * The call-site label contains a space, and it is passed to logEvent unchanged.
     */
    fun logImageBitmapCaptureRecycled() {
        logEvent("ImageBitmapCaptureRecycled", "QuickCam_2101", "takePicture onSuccess") { }
    }

    fun logImageProcessCameraCaptureFailed() {
        logEvent("ImageProcessCameraCaptureFailed", "QuickCam_2201", "onFailed") { }
    }

    // ==================== 图片搜索 - 图片处理 ====================

    fun logImageBitmapFileNotExists(extra: LogParams.() -> Unit) {
        // Three image-processing events (2104, 2105 and 2102) share the call-site label
        // "processAlbumImage.invoke". Only the event name and code tell them apart.
        logEvent("ImageBitmapFileNotExists", "QuickCam_2104", "processAlbumImage.invoke", extra)
    }

    fun logImageBitmapFileNotReadable(errorMsg: LogParams.() -> Unit) {
        logEvent("ImageBitmapFileNotReadable", "QuickCam_2105", "processAlbumImage.invoke", errorMsg)
    }

    fun logImageBitmapPhenixLoadFailed(errorMsg: LogParams.() -> Unit) {
        logEvent("ImageBitmapPhenixLoadFailed", "QuickCam_2102", "processAlbumImage.invoke", errorMsg)
    }

    fun logImageBitmapSearchInputNull(errorMsg: LogParams.() -> Unit) {
        logEvent("ImageBitmapSearchInputNull", "QuickCam_2103", "validateSearchInputs", errorMsg)
    }

    fun logImageCompressNormalFailed(errorMsg: LogParams.() -> Unit) {
        logEvent("ImageCompressNormalFailed", "QuickCam_2301", "processBitmapIfNeeded", errorMsg)
    }

    fun logImageCompressException(errorMsg: LogParams.() -> Unit) {
        logEvent("ImageCompressException", "QuickCam_2302", "processBitmapIfNeeded", errorMsg)
    }

    fun logImageProcessFileSaveFailed(errorMsg: LogParams.() -> Unit) {
        logEvent("ImageProcessFileSaveFailed", "QuickCam_2202", "handleFileCaching", errorMsg)
    }

    // ==================== 扫描与解码 ====================

    fun logClickImageToSearch() {
        logEvent("ClickImageToSearch", "QuickCam_2802", "processAlbumImage") { }
    }

    fun logDecodeError(errorMsg: LogParams.() -> Unit) {
        logEvent("DecodeError", "QuickCam_2701", "detectCode", errorMsg)
    }

    fun logDecodeTaskError(errorMsg: LogParams.() -> Unit) {
        logEvent("DecodeTaskError", "QuickCam_2702", "runDecodeTask", errorMsg)
    }

    /**
     * This is a navigation event rather than an error, but it uses the same block-based path as
     * the error events.
     */
    fun logEnterImageSearch(errorMsg: LogParams.() -> Unit) {
        logEvent("EnterImageSearch", "QuickCam_2803", "navigateToSearchResult", errorMsg)
    }

    /**
     * The label "ScanKernel.onFrame" is stored as plain text under "method". Nothing checks that
     * it matches a real class.
     */
    fun logFrameError(errorMsg: LogParams.() -> Unit) {
        logEvent("FrameError", "QuickCam_2804", "ScanKernel.onFrame", errorMsg)
    }
}
