/*
 * Gathers camera-scan timings and outcomes, builds each one into a flat string map, passes it to
 * sLsService.iR and logs it with TLog. For frame scanning, trackFrameReceived and
 * trackSingleDecodeTime fill counters between startFrameMonitoring and triggerFrameDataReport,
 * which reports the counters and then zeroes them. Camera startup cost is measured from the first
 * trackCameraPreviewStart to the next trackCameraFirstFrame. Every report clears and refills the
 * one shared eventParams map, and useCameraX, set through setUsingCameraX, labels most of them.
 */
package app.scan.camera

import android.os.SystemClock
import com.alibaba.wireless.monitor.ISearchSLSService
import com.alibaba.wireless.scan.exp.IScanPerformanceMonitor
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.taobao.tao.log.TLog
import java.util.concurrent.ConcurrentHashMap
import service.ServiceLocator

class ScanPerformanceMonitorImpl : IScanPerformanceMonitor {

    /**
     * The field is nullable. When it holds null, every ?. call below is skipped and reports only
     * reach the log.
     */
    val sLsService: ISearchSLSService? = ServiceLocator.get(ISearchSLSService::class.java)
    /**
     * This map is shared by all reports, and each report clears it before filling it. After a send
     * it holds the last report's fields.
     */
    val eventParams = ConcurrentHashMap<String, String>()

    var useCameraX: Boolean = false
    /**
     * A value of 0 means no preview start is pending. Any other value is an elapsedRealtime stamp
     * in milliseconds.
     */
    var cameraStartTime: Long = 0L

    // 帧监控数据
    var totalFrames: Long = 0L
    var totalFrameTime: Long = 0L
    /**
     * Holds only the most recent decode time, overwritten on every accepted call.
     */
    var singleDecodeTime: Long = 0L
    var totalDecodeTime: Long = 0L
    var decodeCount: Long = 0L

    override fun setUsingCameraX(useCameraX: Boolean) {
        this.useCameraX = useCameraX
    }

    //扫描帧开始
    override fun startFrameMonitoring() {
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Performance monitoring session started.")
        // singleDecodeTime is not reset here and keeps its last value until the next decode.
        totalFrames = 0L
        totalFrameTime = 0L
        totalDecodeTime = 0L
        decodeCount = 0L
    }
    //帧统计
    override fun trackFrameReceived( totalFrames: Long, totalFrameTime:Long) {
        this.totalFrames = totalFrames
        this.totalFrameTime = totalFrameTime
    }
    //每一帧解码耗时
    override fun trackSingleDecodeTime(decodeTime: Long) {
        // Negative times are dropped, so they never reduce the total or raise the count.
        if (decodeTime < 0) return

        this.singleDecodeTime = decodeTime
        this.totalDecodeTime += decodeTime
        this.decodeCount += 1
    }
    //扫描成功
    override fun triggerFrameDataReport() {
        // This is integer division. For example, 250 ms over 3 decodes gives 83. With no decodes
        // the result is 0, which avoids a division by zero.
        val avgDecodeTime = if (decodeCount > 0) totalDecodeTime / decodeCount else 0L
        // 组装参数
        eventParams.clear()
        eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"
        eventParams["scanScene"] = "FrameScan"
        eventParams["totalFrames"] = totalFrames.toString()
        eventParams["totalFrameTime"] = totalFrameTime.toString()
        eventParams["singleDecodeTime"] = singleDecodeTime.toString()
        eventParams["decodeCount"] = decodeCount.toString()
        eventParams["avgDecodeTime"] = avgDecodeTime.toString()
        eventParams["totalDecodeTime"] = totalDecodeTime.toString()
        sLsService?.iR("ScanMonitor2025", eventParams)

        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Scan Success Report: ${eventParams.toMap()}")
        // The counters are reset only after the map has been built and sent, so the next scan
        // session starts from zero.
        startFrameMonitoring()
    }
    //相册结果
    override fun reportAlbumDecode(decodeTime: Long) {
        if (decodeTime < 0) return

        eventParams.clear()
        eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"
        eventParams["scanScene"] = "ImageScan"
        eventParams["decodeTime"] = decodeTime.toString()

        sLsService?.iR("ScanMonitor2025", eventParams)
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Album Decode Event Report: ${eventParams.toMap()}")
    }
    //进入相机帧
    override fun trackCameraPreviewStart() {
        // Only the first call is stamped. Later calls are ignored until trackCameraFirstFrame
        // clears the stamp, so a repeated start before any first frame keeps the earlier time.
        if (cameraStartTime == 0L) {
            cameraStartTime = SystemClock.elapsedRealtime()
            TLog.logd("divine_scan", "ScanPerformanceMonitor", "Camera preview start tracked")
        }
    }

    override fun reportTakePicturePerformance(duration: Long, success: Boolean, useFrame: Boolean) {
        // A negative duration produces no report.
        if (duration < 0) return

        eventParams.clear()
        eventParams["scanScene"] = "TakePicture"
        eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"
        eventParams["duration"] = duration.toString()
        eventParams["success"] = success.toString()
        eventParams["useFrame"] = useFrame.toString()

        sLsService?.iR("ScanMonitor2025", eventParams)
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Take Picture Performance Report: ${eventParams.toMap()}")
    }

    //第一帧时间
    override fun trackCameraFirstFrame() {
        // Runs only when a start is pending. For example, a start at 10000 and a first frame at
        // 10450 give 450 ms.
        if (cameraStartTime > 0) {
            val startupDuration = SystemClock.elapsedRealtime() - cameraStartTime
            TLog.logd("divine_scan", "ScanPerformanceMonitor", "First frame received. Startup duration: $startupDuration ms")

            // A negative span is logged but not reported, and the stamp is still cleared below.
            if (startupDuration >= 0) {
                eventParams.clear()
                eventParams["scanScene"] = "CameraStartCost"
                eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"
                eventParams["cameraStartCost"] = startupDuration.toString()

                sLsService?.iR("ScanMonitor2025", eventParams)
                TLog.logd("divine_scan", "ScanPerformanceMonitor", "Camera Startup Time Report: ${eventParams.toMap()}")
            }
            // The stamp is cleared in both cases, so the next preview start can be timed again.
            cameraStartTime = 0L
        }
    }

    override fun reportStartCameraSuccess() {
        eventParams.clear()
        eventParams["scanScene"] = "startCameraS"
        eventParams["isSuccess"] = "true"
        eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"

        sLsService?.iR("ScanMonitor2025", eventParams)
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Start Camera Success Report: ${eventParams.toMap()}")
    }

    override fun reportStartCameraFailed() {
        eventParams.clear()
        eventParams["scanScene"] = "startCameraF"
        eventParams["isSuccess"] = "false"
        eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"

        sLsService?.iR("ScanMonitor2025", eventParams)
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Start Camera Failed Report: ${eventParams.toMap()}")
    }

    override fun reportPhotoSearch(searchFrom: String) {
        eventParams.clear()
        eventParams["scanScene"] = "PhotoSearch"
        eventParams["searchFrom"] = searchFrom
        // The support flag is simply the inverse of the low-end device check.
        eventParams["isSupportAutoDetect"] = (!CamProcessUtil.isLowEndDevice()).toString()
        eventParams["isOpenAutoDetect"] = CamProcessUtil.isAutoRecognizeEnabled().toString()
        eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"

        sLsService?.iR("ScanMonitor2025", eventParams)
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Photo Search Report: ${eventParams.toMap()}")
    }

    /**
     * Unlike the other reports, this one adds no cameraAPI field.
     */
    override fun reportPhotoMode() {
        eventParams.clear()
        eventParams["scanScene"] = "enterPhotoMode"
        eventParams["isSupportAutoDetect"] = (!CamProcessUtil.isLowEndDevice()).toString()
        eventParams["isOpenAutoDetect"] = CamProcessUtil.isAutoRecognizeEnabled().toString()

        sLsService?.iR("ScanMonitor2025", eventParams)
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Photo Mode Report: ${eventParams.toMap()}")
    }

    override fun reportAutoDetect() {
        eventParams.clear()
        eventParams["scanScene"] = "enterCamera"
        eventParams["cameraAPI"] = if (useCameraX) "CameraX" else "Camera1"
        eventParams["isSupportAutoDetect"] = (!CamProcessUtil.isLowEndDevice()).toString()
        eventParams["isOpenAutoDetect"] = CamProcessUtil.isAutoRecognizeEnabled().toString()

        sLsService?.iR("ScanMonitor2025", eventParams)
        TLog.logd("divine_scan", "ScanPerformanceMonitor", "Auto Detect Report: ${eventParams.toMap()}")
    }
}
