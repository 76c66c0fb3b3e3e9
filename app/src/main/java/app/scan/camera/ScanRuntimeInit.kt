package app.scan.camera

import com.alibaba.wireless.scan.exp.IScanPerformanceMonitor

/**
 * Start-up of the scan runtime: the camera flags of [CameraConfig] follow their configuration
 * namespace from the first start on. Both the launch task and the camera screens call in, so
 * starting again does nothing more.
 */
object ScanRuntimeInit {

    @JvmStatic
    fun start() {
        CameraConfig.registerConfigListener()
    }

    /**
     * Called when a camera screen loads, in case the launch task has not started the runtime yet.
     */
    @JvmStatic
    fun preload() {
        start()
    }

    /**
     * A fresh monitor per scan session, since the monitor keeps the session's frame and decode
     * counts.
     */
    @JvmStatic
    fun getPerformanceMonitor(): IScanPerformanceMonitor? = ScanPerformanceMonitorImpl()
}
