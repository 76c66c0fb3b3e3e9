/*
 * Passes camera preview frames to an AutoDetectWorker, but only while the hint is enabled, the
 * device is stable, the working lock is clear, and at least 3000 ms have passed since the last
 * reset. Stability comes from AutoDetectManager through onStableStateChanged. Results return
 * through onProcessSuccess or onProcessFailed and are forwarded to the KernelListener. The working
 * AtomicBoolean acts as the lock: pause and a success set it, and stopDetection clears it.
 * startDetection has to pass its device and mode checks before the worker is scheduled and the
 * motion manager exists.
 */
package app.scan

import android.content.Context
import android.graphics.Bitmap
import android.graphics.YuvImage
import android.os.SystemClock
import com.alibaba.wireless.scan.autodetect.AutoDetectStateCallback
import com.alibaba.wireless.scan.autodetect.ProcessCallback
import com.alibaba.wireless.scan.kernel.KernelListener
import com.alibaba.wireless.scan.presenter.IPreviewCallback
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.taobao.tao.log.TLog
import java.util.concurrent.atomic.AtomicBoolean

internal class AutoDetectPresenter(context: Context, private val listener: KernelListener) :
    IPreviewCallback, AutoDetectStateCallback, ProcessCallback {
    private val tag = "AutoDetectPresenter"

    private val autoDetectManager: AutoDetectManager =
        AutoDetectManager(context, this)
    private val processManager: AutoDetectWorker =
        AutoDetectWorker(context, this)


    /**
     * 数据是否正在处理/裁切中
     */
    private val working: AtomicBoolean = AtomicBoolean(false)
    private var started = false;


    // 当前的自动识别是否是稳定的
    private var stable = false;

    //当前是否展示稳定状态提示
    private var showHint = false;

    //帧采集计时起点
    private var lastTime: Long = 0L;

    public fun release() {
        this.pause();
        this.autoDetectManager.release();
        this.processManager.destroy();
        this.started = false;
    }

    /**
     * Only the first call that passes the checks schedules worker init and creates the motion
     * manager; a call that fails the checks leaves started false, so a later call tries again.
     */
    fun startDetection() {
        if (this.started) {
            // 避免重复开启
            return;
        }

        //低端机禁止识别，视为自动识别关闭
        if (CamProcessUtil.isLowEndDevice()) {
            return;
        }

        if (getCurrentMode() != 1) {
            return;
        }
        processManager.scheduleInit();

        //只是单纯的创建一个motionManager对象
        autoDetectManager.createMotionManager()

        this.started = true;


    }

    public fun setHintEnabled(status: Boolean) {
        this.showHint = status;
    }

    /**
     * Makes sure detection is started, begins sensor monitoring, unlocks frame submission and
     * restarts the 3000 ms quiet window.
     */
    public fun stopDetection() {
        this.startDetection();

        this.autoDetectManager.startMonitoring();
        //将自动识别锁重置
        this.working.set(false);
        //重置最后发送时间
        this.lastTime = SystemClock.elapsedRealtime();
    }

    /**
     * Frames stay ignored after this until stopDetection clears the working lock.
     */
    public fun pause() {
        //暂停自动识别
        this.autoDetectManager.stopMonitoring();
        //隐藏稳定状态
        this.listener.shouldShowSensorHint(false);
        //上锁，停止采集预览帧帧内容
        this.working.set(true);
    }

    override fun getCurrentMode(): Int {
        return listener.getCurrentMode();
    }

    override fun onFrameAvailable(
        data: ByteArray?,
        image: YuvImage?,
        width: Int,
        height: Int,
        cameraId: Int,
        isLandscape: Boolean,
        displayOrientation: Int
    ) {

        if (!showHint) { //自动识别没有打开
            return
        }
        //数据已经上锁，处理中，不处理

        if (working.get() || !stable) {
            return;
        }

        val currentTime = SystemClock.elapsedRealtime();
        //重置后3秒内不采集
        if (currentTime - lastTime < 3000) {
            return;
        }
        TLog.logd("divine_scan", tag, "onFrameAvailable  frame detect is starting...");
        // working is not set before submitting, so each later frame that passes these checks also
        // reaches submitFrame; only onProcessSuccess sets the lock.
        this.processManager.submitFrame(
            image,
            data,
            cameraId,
            width,
            height,
            displayOrientation
        );

    }

    override fun onProcessFailed() {
        this.listener.onAutoDetectFailed();
    }

    override fun onProcessSuccess(
        queryRegion: String,
        result: String?,
        cropBmp: Bitmap?
    ) {
        //上锁，停止采集预览帧帧内容
        //识别成功
        working.set(true);
        this.listener.onAutoDetectSuccess(queryRegion, result, cropBmp);
    }

    override fun onStableStateChanged(stable: Boolean) {
        //处于相册模式，不显示识别
        val isAlbumExpanded = this.listener.isAlbumExpanded();
        // While the album is expanded, a stable report is stored as unstable so no frames are
        // submitted; unstable reports are stored as they are.
        if (stable && isAlbumExpanded) {
            this.stable = false;
        } else {
            this.stable = stable;
        }
    }

    override fun shouldShowSensorHint(show: Boolean) {
        this.listener.shouldShowSensorHint(show);
    }


}
