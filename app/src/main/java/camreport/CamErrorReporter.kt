package camreport

import app.imagesearch3.ImageSearchErrorReporter

/**
 * Errors of the image-search camera page (taking or picking a photo and preparing it for the
 * search), reported like the other image-search errors: one event per kind of failure, named after
 * it (e.g. "camCaptureFailed"), with the caller's details as parameters. These failures have no
 * error code of their own, so the event name is sent as the code too.
 */
object CamErrorReporter {

    private fun report(event: String, params: Map<String, Any?>) {
        val values = LinkedHashMap<String, String>()
        for ((k, v) in params) {
            values[k] = v?.toString() ?: ""
        }
        ImageSearchErrorReporter.reportError(event, event, values, null)
    }

    @JvmStatic
    fun reportActivityResultFailed(params: Map<String, Any?> = emptyMap()) = report("camActivityResultFailed", params)

    @JvmStatic
    fun reportAlbumNotFound(params: Map<String, Any?> = emptyMap()) = report("camAlbumNotFound", params)

    @JvmStatic
    fun reportBitmapNull(params: Map<String, Any?> = emptyMap()) = report("camBitmapNull", params)

    @JvmStatic
    fun reportBitmapProcessError(params: Map<String, Any?> = emptyMap()) = report("camBitmapProcessError", params)

    @JvmStatic
    fun reportBitmapRecycled(params: Map<String, Any?> = emptyMap()) = report("camBitmapRecycled", params)

    @JvmStatic
    fun reportBottomFragmentInitError(params: Map<String, Any?> = emptyMap()) = report("camBottomFragmentInitError", params)

    @JvmStatic
    fun reportCaptureFailed(params: Map<String, Any?> = emptyMap()) = report("camCaptureFailed", params)

    @JvmStatic
    fun reportCompressFailed(params: Map<String, Any?> = emptyMap()) = report("camCompressFailed", params)

    @JvmStatic
    fun reportMediaBrowserExtrasEmpty(params: Map<String, Any?> = emptyMap()) = report("camMediaBrowserExtrasEmpty", params)

    @JvmStatic
    fun reportMediaListParseFailed(params: Map<String, Any?> = emptyMap()) = report("camMediaListParseFailed", params)

    @JvmStatic
    fun reportModuleNotReady(params: Map<String, Any?> = emptyMap()) = report("camModuleNotReady", params)

    @JvmStatic
    fun reportPermissionRequestError(params: Map<String, Any?> = emptyMap()) = report("camPermissionRequestError", params)

    @JvmStatic
    fun reportPickerPathInvalid(params: Map<String, Any?> = emptyMap()) = report("camPickerPathInvalid", params)

    @JvmStatic
    fun reportPickerUriEmpty(params: Map<String, Any?> = emptyMap()) = report("camPickerUriEmpty", params)

    @JvmStatic
    fun reportSavePhotoFailed(params: Map<String, Any?> = emptyMap()) = report("camSavePhotoFailed", params)

    @JvmStatic
    fun reportUnknownRequestCode(params: Map<String, Any?> = emptyMap()) = report("camUnknownRequestCode", params)
}
