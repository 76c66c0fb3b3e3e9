/*
 * Feeds camera preview frames and album bitmaps into DecodeManager as DecoderTask objects and
 * routes their callbacks to the IScanResultHandler. The shared decodeState gates the work: a
 * preview frame is only submitted while IDLE, an album decode cancels the current task and marks
 * ALBUM_DECODE, and empty or failed results bring the state back to IDLE. A successful result is
 * passed on without leaving the busy state, so the caller must call resetToIdle before further
 * preview frames are decoded. stopDecoding releases the manager.
 */
package scan.capture

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.SystemClock
import com.alibaba.wireless.scan.capturescan.IScanResultHandler
import com.alibaba.wireless.scan.capturescan.ScancodeMode
import com.alibaba.wireless.scan.common.DecodeState
import com.alibaba.wireless.scan.common.DetectType
import com.alibaba.wireless.scan.common.MaType
import com.alibaba.wireless.scan.common.ScancodeType
import com.alibaba.wireless.scan.decode.DecodeCallbackWrapper
import com.alibaba.wireless.scan.decode.DecodeManager
import com.alibaba.wireless.scan.decode.DecoderTask
import com.alibaba.wireless.scan.decode.IDecodeCallback
import com.alibaba.wireless.scan.decode.IDecodeTask
import com.alibaba.wireless.scan.exp.IScanPerformanceMonitor
import com.alibaba.wireless.scan.model.ScanResultWrapper
import com.taobao.tao.log.TLog
import scan.result.ScanImage
import scan.result.ScanInfo

/**
 * 内部解码器类
 * 负责处理预览帧和图片的解码
 */
internal class FrameDecoder(
            private val resultHandler: IScanResultHandler,
            private val performanceMonitor: IScanPerformanceMonitor?
        ) : IDecodeCallback {

    /** 日志标签 */
    private val TAG = "ScanCodeManager"

    /** 解码管理器 */
    private val decodeManager = DecodeManager()

    /** 解码状态 */
    @Volatile
    private var decodeState = DecodeState.IDLE

    /** 首个预览帧的时间 */
    private var lastPreviewTime: Long = 0.toLong()

    /** 解码任务 */
    private var decodeTask: DecoderTask? = null

    /** 预览帧解码间隔 */
    private val previewIntervalMs = 1000L

    /** 扫码类型 */
    private val maTypes: Array<MaType> = run {
        // Maps each type of the default scan mode to its MaType and drops types with no case here;
        // for example, a mode of QR plus an unlisted type gives just [QR].
        val tmpMaTypes = mutableListOf<MaType?>()
        for (type in ScancodeMode.getDefaultMode().getTypes()) {
            val maType = when (type) {
                ScancodeType.PRODUCT -> MaType.PRODUCT
                ScancodeType.QR -> MaType.QR
                ScancodeType.EXPRESS -> MaType.EXPRESS
                ScancodeType.MEDICINE -> MaType.MEDICINE
                ScancodeType.ANTI_FAKE -> MaType.TB_ANTI_FAKE
                ScancodeType.GEN3 -> MaType.GEN3
                ScancodeType.TB_4G -> MaType.TB_4G
                ScancodeType.DM -> MaType.DM
                else -> null
            }
            if (maType != null) {
                tmpMaTypes.add(maType)
            }
        }
        tmpMaTypes.filterNotNull().toTypedArray()
    }

    /**
     * 切换解码状态
     */
    private fun changeDecodeState(newState: DecodeState) {
        TLog.logd("divine_scan", TAG, "changeDecodeState,newState:$newState")
        if (decodeState != newState) {
            decodeState = newState
        }
    }

    /**
     * 处理预览帧解码
     */
    fun decodePreviewFrame(
        data: ByteArray?,
        bitmap: YuvImage?,
        width: Int,
        height: Int,
        rotation: Int,
        isAutoZoom: Boolean
    ) {
        // Frames that arrive while a decode is in progress are dropped, not queued.
        if (decodeState == DecodeState.IDLE) { // 上一张已经处理完了
            var preview = true
            // lastPreviewTime is only set once, so frames within 1000 ms of the first idle frame
            // are skipped; for example, with a first frame at 5000 ms, a frame at 5800 is skipped,
            // one at 6001 is decoded, and from then on each idle frame is decoded.
            if (lastPreviewTime == 0L) {
                lastPreviewTime = SystemClock.elapsedRealtime() // 首帧时间戳
            } else {
                val currentTime = SystemClock.elapsedRealtime()
                if (currentTime - lastPreviewTime <= previewIntervalMs) {
                    preview = false // 距首帧未超过解码间隔，跳过本帧
                }
            }
            if (preview) {
                // The state is marked busy before submission so that later frames are rejected
                // until a callback clears it.
                changeDecodeState(DecodeState.PREVIEW_DECODE)

                // Raw byte data takes priority; the YuvImage is only used when data is null.
                val scanImage =
                    if (data != null) ScanImage(
                        width,
                        data,
                        height,
                        rotation
                    ) else ScanImage(
                        bitmap,
                        width,
                        height,
                        rotation
                    )
                scanImage.setTypes(maTypes)
                val decodeRect = Rect(0, 0, width, height)

                scanImage.setDebugMode(isAutoZoom)

                val decodeCallback = DecodeCallbackWrapper(this, this)
                val newTask = DecoderTask(scanImage, decodeCallback, DetectType.PREVIEW, performanceMonitor)
                decodeManager.submit(0, newTask)
                // Kept so that a later album decode can cancel this task.
                decodeTask = newTask
            }
        }
    }

    /**
     * 处理相册图片解码
     */
    fun decodeAlbumImage(bitmap: Bitmap?, imageResult: ScanInfo?, previewData: String?, from: String) {
        // A second album request during a pending album decode is not submitted;
        // processEmptyScanResult sees ALBUM_DECODE, reports failure to the handler and returns to
        // IDLE.
        if (isAlbumDecoding()) {
            processEmptyScanResult(ScanImage())
            return
        }
        setPreviewDecodeState()

        changeDecodeState(DecodeState.ALBUM_DECODE)
        // Marks the previous task CANCELLED and drops the reference before the album task replaces
        // it.
        if (decodeTask != null) {
            decodeTask?.changeTaskStatus(IDecodeTask.TaskStatus.CANCELLED)
            decodeTask = null
        }
        val scanImage = ScanImage()
        scanImage.setText(previewData)
        scanImage.setBitmap(bitmap)
        // bitmap must be non-null; the !! throws NullPointerException otherwise.
        scanImage.setWidth(bitmap?.width!!)
        scanImage.setHeight(bitmap.height)
        val decodeCallback = DecodeCallbackWrapper(this, this)
        val newTask = DecoderTask(scanImage, decodeCallback, DetectType.ALBUM, performanceMonitor)
        decodeManager.submit(1500L, newTask)
        decodeTask = newTask
    }

    /**
     * 停止解码
     */
    fun stopDecoding() {
        decodeManager.release()
    }

    /**
     * 是否正在通过相册解码
     */
    private fun isAlbumDecoding(): Boolean {
        return decodeState == DecodeState.ALBUM_DECODE
    }

    /**
     * 处理空扫码结果
     */
    private fun processEmptyScanResult(scanImage: ScanImage) {
        // An album decode ends with handleScanFailed so the user gets feedback; a preview miss
        // only returns to IDLE so the next frame can be tried.
        TLog.logi("divine_scan", TAG, "processEmptyScanResult decodeState:$decodeState")
        if (isAlbumDecoding()) { // 如果是相片解码，返回提示
            changeDecodeState(DecodeState.IDLE)
            resultHandler.handleScanFailed()
            resetToIdle()
        } else {
            changeDecodeState(DecodeState.IDLE)
        }
    }

    /**
     * 重置到空闲状态
     */
    fun resetToIdle() {
        changeDecodeState(DecodeState.IDLE)
    }

    /**
     * 设置预览解码状态
     */
    private fun setPreviewDecodeState() {
        changeDecodeState(DecodeState.PREVIEW_DECODE)
    }

    /**
     * 解码完成回调
     */
    override fun onDecodeFinished(task: DecoderTask, result: ScanResultWrapper?) {
        val scanImage = task.frame
        val scanResults = result?.scanResults
        val hasEmpty = scanResults.isNullOrEmpty()
        val msg = "onDecodeFinished,detectType:${task.detectType},has scanResult:$hasEmpty"
        TLog.logd("divine_scan", TAG, msg)
        // An empty result from a frame carrying raw data is ignored while an album decode is
        // pending, so a preview task that finishes late cannot reset ALBUM_DECODE; any other empty
        // result goes through processEmptyScanResult.
        if (scanResults.isNullOrEmpty()) {
            if (scanImage.getData() != null) {
                // 相册解码中且帧带有数据时不处理空结果
                if (!isAlbumDecoding()) {
                    processEmptyScanResult(scanImage)
                }
            } else {
                processEmptyScanResult(scanImage)
            }
        } else {

            // Results are forwarded according to the task's detect type, and decodeState is left
            // as it is, so preview stays blocked until resetToIdle is called.
            when (task.detectType) {
                DetectType.ALBUM ->
                    resultHandler.handleScanSuccess(result, DetectType.ALBUM)
                DetectType.PREVIEW ->
                    resultHandler.handleScanSuccess(result, DetectType.PREVIEW)
                else -> {
                }
            }
        }
    }

    /**
     * 解码失败回调
     */
    override fun onDecodeFailed(task: DecoderTask, error: Exception) {
        // A failed album task always ends the album decode; a preview failure is ignored while an
        // album decode is pending, so it cannot clear ALBUM_DECODE.
        if (task.detectType == DetectType.ALBUM || !isAlbumDecoding()) {
            processEmptyScanResult(task.frame)
        }
    }
}
