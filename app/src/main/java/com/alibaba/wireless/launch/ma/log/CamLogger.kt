/*
 * Reports image-search failures as error events through DLog. The failures cover album picking,
 * media browsing, bitmap loading, file saving, compression and capture handling. Each public
 * method pairs one fixed event name with one CamErrorCode constant and passes them, with the
 * caller's method name and optional extra details, to logError. logError merges the method name
 * and details into one map and hands it to logEvent, which makes the single DLog.eR call. The
 * object keeps no state besides constants, so the methods can be called in any order.
 */
package com.alibaba.wireless.launch.ma.log

import com.alibaba.wireless.dlog.DLog

/**
 * Stateless singleton visible only inside this module. Adding a new failure type means adding a
 * constant in CamErrorCode plus one wrapper here with its own event name.
 */
internal object CamLogger {
    /**
     * Passed as the last argument of every DLog.eR call, so every event from this object carries
     * the same module identifier, whichever wrapper raised it.
     */
    private const val MODULE_NAME = "com.alibaba.wireless.search"

    /**
     * Single exit point to DLog. By the time inputArgs arrives here, logError has already put the
     * method key into it.
     */
    private fun logEvent(
        eventName: String,
        errorCode: String,
        inputArgs: Map<String, String?>
    ) {
        // The fixed imageSearch string and MODULE_NAME are identical for every event, so only
        // eventName, errorCode and inputArgs vary between calls.
        DLog.eR(
            eventName,
            errorCode,
            inputArgs,
            "imageSearch",
            MODULE_NAME
        )
    }

    /**
     * Callers pass their own method name. extraInfo defaults to an empty map, in which case the
     * event carries only the method key.
     */
    fun logAlbumPermissionDeniedOnRequest(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumPermissionDeniedOnRequest",
            errorCode = CamErrorCode.ALBUM_PERMISSION_DENIED_ON_REQUEST,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumActivityResultCancelled(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumActivityResultCancelled",
            errorCode = CamErrorCode.ALBUM_ACTIVITY_RESULT_CANCELLED,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumUnknownRequestCode(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumUnknownRequestCode",
            errorCode = CamErrorCode.ALBUM_UNKNOWN_REQUEST_CODE,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumMediaBrowserBundleNull(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumMediaBrowserBundleNull",
            errorCode = CamErrorCode.ALBUM_MEDIA_BROWSER_BUNDLE_NULL,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumMediaParseFailed(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumMediaParseFailed",
            errorCode = CamErrorCode.ALBUM_MEDIA_PARSE_FAILED,
            method = method,
            extraInfo = extraInfo
        )
    }

    /**
     * The picker has two separate codes, a null URI (CAM_1205) and an unusable path (CAM_1206), so
     * the two cases stay distinct in the logged data.
     */
    fun logAlbumPickerUriNull(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumPickerUriNull",
            errorCode = CamErrorCode.ALBUM_PICKER_URI_NULL,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumPickerPathInvalid(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumPickerPathInvalid",
            errorCode = CamErrorCode.ALBUM_PICKER_PATH_INVALID,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumMediaBrowserProxyError(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumMediaBrowserProxyError",
            errorCode = CamErrorCode.ALBUM_MEDIA_BROWSER_PROXY_ERROR,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumMediaBrowserInitException(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumMediaBrowserInitException",
            errorCode = CamErrorCode.ALBUM_MEDIA_BROWSER_INIT_EXCEPTION,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumSystemGalleryNoActivity(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumSystemGalleryNoActivity",
            errorCode = CamErrorCode.ALBUM_SYSTEM_GALLERY_NO_ACTIVITY,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logAlbumCigswModuleNotAvailable(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "AlbumCigswModuleNotAvailable",
            errorCode = CamErrorCode.ALBUM_CIGSW_MODULE_NOT_AVAILABLE,
            method = method,
            extraInfo = extraInfo
        )
    }

    /**
     * The bitmap wrappers from CAM_2101 to CAM_2103 take no bitmap argument, so any details about
     * the image must be passed as strings in extraInfo.
     */
    fun logImageBitmapCaptureRecycled(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageBitmapCaptureRecycled",
            errorCode = CamErrorCode.IMAGE_BITMAP_CAPTURE_RECYCLED,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logImageBitmapPhenixLoadFailed(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageBitmapPhenixLoadFailed",
            errorCode = CamErrorCode.IMAGE_BITMAP_PHENIX_LOAD_FAILED,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logImageBitmapSearchInputNull(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageBitmapSearchInputNull",
            errorCode = CamErrorCode.IMAGE_BITMAP_SEARCH_INPUT_NULL,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logImageProcessCameraCaptureFailed(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageProcessCameraCaptureFailed",
            errorCode = CamErrorCode.IMAGE_PROCESS_CAMERA_CAPTURE_FAILED,
            method = method,
            extraInfo = extraInfo
        )
    }

    /**
     * Uses code CAM_2200 and goes through the same logError path as the failure wrappers, so it is
     * reported through DLog.eR like them.
     */
    fun logImageMassageDetailSave(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "logImageMassageDetailSave",
            errorCode = CamErrorCode.IMAGE_MASSAGE_SAVE,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logImageProcessFileSaveFailed(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageProcessFileSaveFailed",
            errorCode = CamErrorCode.IMAGE_PROCESS_FILE_SAVE_FAILED,
            method = method,
            extraInfo = extraInfo
        )
    }

    /**
     * Compression has two codes, CAM_2301 here and CAM_2302 in the next method. The caller picks
     * one by which wrapper it calls.
     */
    fun logImageCompressNormalFailed(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageCompressNormalFailed",
            errorCode = CamErrorCode.IMAGE_COMPRESS_NORMAL_FAILED,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logImageCompressException(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageCompressException",
            errorCode = CamErrorCode.IMAGE_COMPRESS_EXCEPTION,
            method = method,
            extraInfo = extraInfo
        )
    }

    fun logImageSearchCaptureHandlerNull(
        method: String,
        extraInfo: Map<String, String?> = emptyMap()
    ) {
        logError(
            eventName = "ImageSearchCaptureHandlerNull",
            errorCode = CamErrorCode.IMAGE_SEARCH_CAPTURE_HANDLER_NULL,
            method = method,
            extraInfo = extraInfo
        )
    }

    /**
     * Shared by every public wrapper. It builds the argument map so the method name is present
     * unless extraInfo replaces it.
     */
    private fun logError(
        eventName: String,
        errorCode: String,
        method: String,
        extraInfo: Map<String, String?>
    ) {
        // mutableMapOf returns a LinkedHashMap, so method stays the first key in iteration order
        // even if a later put overwrites its value.
        val mergedInfo = mutableMapOf<String, String?>("method" to method)
        // extraInfo is copied after method, so a caller key named method wins. For example, method
        // = onResult with extraInfo {method=x, uri=null} yields {method=x, uri=null}. Null values
        // are kept as entries rather than dropped.
        mergedInfo.putAll(extraInfo)
        // Only the new merged map is sent, and the caller's extraInfo map is read but never
        // modified.
        logEvent(eventName, errorCode, mergedInfo)
    }
}
