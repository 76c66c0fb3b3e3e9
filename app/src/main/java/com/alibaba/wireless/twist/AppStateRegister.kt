/*
 * Decides, once per instance, when the app launch counts as completed and tells a bound listener.
 * Binding arms a 20-second fallback message, and register cancels that fallback, subscribes to
 * launch changes and arms a shorter delay that depends on the device. The first of the launch
 * callback or a delayed message wins through an atomic flag, and the others are cancelled or
 * ignored. Delayed messages run on the looper of the thread that created the instance.
 */
package com.alibaba.wireless.twist

import android.os.Handler
import android.os.Message
import com.alibaba.wireless.twist.core.TFLog
import com.taobao.application.common.Apm
import com.taobao.application.common.ApmManager
import java.util.concurrent.atomic.AtomicBoolean

class AppStateRegister : Apm.OnAppLaunchListener, Handler.Callback {

    private val launchCompleted = AtomicBoolean(false)
    private var launchStateListener: LaunchStateListener? = null
    private val handler = Handler(this)

    fun bindListener(listener: LaunchStateListener?) {
        launchStateListener = listener
        handler.sendEmptyMessageDelayed(
            MSG_LAUNCH_COMPLETED_NO_ACTIVITIES,
            DELAY_LAUNCH_COMPLETED_NO_ACTIVITIES.toLong()
        )
    }

    val isLaunchCompleted: Boolean
        get() = launchCompleted.get()


    fun register() {
        handler.removeMessages(MSG_LAUNCH_COMPLETED_NO_ACTIVITIES)
        ApmManager.addAppLaunchListener(this)

        // fallback delay depends on the device level
        val deviceLevel: Int =
            ApmManager.getAppPreferences().getInt("deviceLevel", -1)
        // Level 1 waits 5500 ms and level 2 waits 6500 ms. Any other value, including the -1 used
        // when the preference is missing, falls back to 3500 ms.
        val delayMillisecond = when (deviceLevel) {
            1 -> {
                5500L
            }

            2 -> {
                6500L
            }

            else -> {
                DELAY_LAUNCH_COMPLETED.toLong()
            }
        }

        handler.sendEmptyMessageDelayed(MSG_LAUNCH_COMPLETED, delayMillisecond)
    }


    /**
     * Marks the launch as completed only once and notifies the listener.
     */
    private fun scheduleLaunchCompleted(category: String) {
        // compareAndSet lets only the first caller through, so a delayed message that arrives
        // after the callback, or the reverse, neither logs nor notifies a second time.
        if (launchCompleted.compareAndSet(false, true)) {
            TFLog.d(TAG, "scheduleLaunchCompleted, reason: $category")
            handler.removeMessages(MSG_LAUNCH_COMPLETED)
            // The listener is removed in a posted task rather than inline, so unsubscribing
            // happens after the current call returns, including when that call is onLaunchChanged
            // itself.
            handler.post { ApmManager.removeAppLaunchListener(this) }
            launchStateListener?.onLaunchCompleted()
        }
    }

    override fun onLaunchChanged(type: Int, status: Int) {
        // Only this one type and status pair ends the launch, and every other change is ignored.
        if (type == 0 && status == 4) {
            scheduleLaunchCompleted(CATEGORY_CALLBACK)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == MSG_LAUNCH_COMPLETED || msg.what == MSG_LAUNCH_COMPLETED_NO_ACTIVITIES) {
            val hasListener = launchStateListener != null
            val isNoActivities = msg.what == MSG_LAUNCH_COMPLETED_NO_ACTIVITIES
            // Without a bound listener the message is consumed but the launch stays incomplete,
            // and no new message is scheduled.
            if (hasListener) {
                scheduleLaunchCompleted(if (isNoActivities) CATEGORY_DELAY_NO_ACTIVITIES else CATEGORY_DELAY)
            }
            return true
        }
        return false
    }

    interface LaunchStateListener {
        fun onLaunchCompleted()

        /** The app has stayed in the background long enough to count as deeply idle. */
        fun onLaunchBackgroundDeepIdle() {}
    }


    companion object {
        private const val TAG = "AppStateRegister"
        private const val CATEGORY_CALLBACK = "callback"
        private const val CATEGORY_DELAY = "delay"
        private const val CATEGORY_DELAY_NO_ACTIVITIES = "delayNoActivities"

        private const val MSG_LAUNCH_COMPLETED = 1
        private const val MSG_LAUNCH_COMPLETED_NO_ACTIVITIES = 2
        private const val DELAY_LAUNCH_COMPLETED = 3500
        private const val DELAY_LAUNCH_COMPLETED_NO_ACTIVITIES = 20 * 1000
    }
}
