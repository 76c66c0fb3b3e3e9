package com.alibaba.wireless.scan.navigation

import android.content.Context
import app.preview.CaptureScanPresenter
import com.alibaba.wireless.scan.capturescan.ICaptureNavigator

/**
 * Scan navigation of one kernel: the capture presenter whose results it routes, the navigator the
 * kernel answers through, and the context to navigate from. ScanKernel builds one and keeps it.
 */
class ScanNavigator(
    val captureController: CaptureScanPresenter,
    val navigator: ICaptureNavigator,
    val context: Context
)
