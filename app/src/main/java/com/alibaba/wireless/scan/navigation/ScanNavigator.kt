package com.alibaba.wireless.scan.navigation

import android.content.Context
import android.graphics.Bitmap
import app.preview.CaptureScanPresenter
import com.alibaba.wireless.scan.capturescan.ICaptureNavigator
import scan.result.ScanInfo

/**
 * Scan navigation of one kernel: the capture presenter whose results it routes, the navigator the
 * kernel answers through, and the context to navigate from. ScanKernel builds one and keeps it
 * as its result handler.
 */
class ScanNavigator(
    val captureController: CaptureScanPresenter,
    val navigator: ICaptureNavigator,
    val context: Context
) {

    /**
     * Routes a captured or picked image: in QR scan mode (0) it is decoded by the capture
     * presenter, in picture mode it goes to image search.
     */
    fun process(bitmap: Bitmap, scanInfo: ScanInfo?, mode: Int, scanId: String?, from: String) {
        if (mode == 0) {
            captureController.decodeBitmap(bitmap, scanInfo, scanId, from)
        } else {
            navigator.onNavigateToImageSearch(bitmap, scanInfo, from, null)
        }
    }
}
