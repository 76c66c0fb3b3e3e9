/*
 * Turns ICaptureNavigator calls from the capture presenter and ScanNavigator into calls on the
 * kernel's listener. Image-search navigation is also reported to the performance monitor.
 */
package com.alibaba.wireless.scan.kernel

import android.graphics.Bitmap
import com.alibaba.wireless.scan.capturescan.ICaptureNavigator
import com.alibaba.wireless.scan.model.ScanResultWrapper
import scan.result.ScanInfo

/**
 * 导航回调适配
 */
class ScanKernelNavigator(private val kernel: ScanKernel) : ICaptureNavigator {

    override fun navigateToScanResult(resultWrapper: ScanResultWrapper?) {
        kernel.listener.onScanSuccess(resultWrapper)
    }

    override fun onNavigateToImageSearch(bitmap: Bitmap?, info: ScanInfo?, from: String, codeResult: Int?) {
        kernel.listener.onNavigateToImageSearch(bitmap, info, from, codeResult)
        // Reported after the listener call, with the same from value, and skipped when the monitor
        // is null.
        kernel.performanceMonitor?.reportPhotoSearch(from)
    }

    override fun onScanFailed() {
        kernel.listener.onScanFailed()
    }
}
