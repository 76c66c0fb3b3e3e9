/*
 * Gates a motion sensor behind the auto-recognize setting and relays its moving and stable events
 * to an AutoDetectStateCallback. createMotionManager must run before startMonitoring, because the
 * delayed registration only acts on a manager that already exists. startMonitoring posts that
 * registration one second later on a shared handler. stopMonitoring unregisters the sensor,
 * reports an unstable state and cancels the pending post. The monitoring flag is shared by the
 * start, stop and onStable paths.
 */
package app.scan

import android.content.Context
import com.alibaba.wireless.scan.autodetect.AutoDetectStateCallback
import com.alibaba.wireless.scan.senser.MotionStateManager
import com.alibaba.wireless.scan.util.CamProcessUtil
import com.alibaba.wireless.util.Handler_
import com.taobao.tao.log.TLog

class AutoDetectManager(val context: Context, val callback: AutoDetectStateCallback) :
    MotionStateManager.MotionListener {
    private val tag = "AutoDetectManager"
    private var motionManager: MotionStateManager? = null
    private var monitoring = false;
    /**
     * Runs one second after startMonitoring and checks the low-end device and mode 1 again at that
     * moment, so a mode change during the delay leaves the sensor unregistered.
     */
    private val registerTask = Runnable {
        //低端机禁止识别，视为自动识别关闭
        if (CamProcessUtil.isLowEndDevice()) {
            return@Runnable
        }
        if (callback.getCurrentMode() != 1) {
            return@Runnable
        }
        motionManager?.register();
        motionManager?.setListener(this@AutoDetectManager);
    }
    /**
     * 释放
     */
    public fun release() {
        this.stopMonitoring();
        motionManager?.release();
        motionManager = null;
    }


    public fun createMotionManager() {
        if (motionManager == null) {
            motionManager = MotionStateManager(context);
        }
    }

    /**
     * 开启定时稳定状态监听
     */
    public fun startMonitoring() {
        if (!CamProcessUtil.isAutoRecognizeEnabled()) {
            TLog.logi(
                "divine_scan",
                tag,
                "startSensorMonitor failed:AutoRecognizeState is false"
            );
            // Stops any session already running when the setting is off; stopMonitoring returns at
            // once if nothing was being monitored.
            stopMonitoring();
            return;
        }
        //开启稳定状态文案展示
        callback.shouldShowSensorHint(true);
        monitoring = true;
        Handler_.b().postDelayed(registerTask, 1000)
    }

    public fun stopMonitoring() {
        // This early return makes repeated calls, such as from release and onStable, send no extra
        // callbacks.
        if (!monitoring) {
            return
        }
        monitoring = false
        motionManager?.unregister();
        motionManager?.clearListener();
        //隐藏稳定状态提示
        callback.onStableStateChanged(false);
        // Clears only the delayed registration posted above from the shared handler.
        Handler_.b().removeCallbacks(registerTask);
    }


    override fun onMoving() {
        callback.onStableStateChanged(false);
    }

    override fun onStable() {
        // A stable event can arrive after monitoring ended or after the setting was turned off; in
        // that case monitoring shuts down instead of reporting stability.
        if (!monitoring || !CamProcessUtil.isAutoRecognizeEnabled()) {
            stopMonitoring();
            return;
        }
        callback.onStableStateChanged(true);
    }
}
