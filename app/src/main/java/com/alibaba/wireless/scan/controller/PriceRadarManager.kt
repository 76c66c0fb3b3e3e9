/*
 * Controls the price radar floating service from the camera capture screen. start registers this
 * object on the default EventBus and may auto-open the service, and toggleCamera flips the service
 * when the user asks. onFloatingBallEvent keeps the capture view's radar icon and the stored
 * switch state in step with events that the service posts. markPending and onResume together
 * decide whether the back-camera guide is shown, and unregister detaches this object from
 * EventBus.
 */
package com.alibaba.wireless.scan.controller

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.alibaba.wireless.divine_imagesearch.capture.service.ClickHelper2
import com.alibaba.wireless.scan.view.CameraCaptureView

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import app.misc.ImageSearchConfig
import device.DeviceSupport
import event.EventMessage
import imagesearch.bitmap.EventTimeGate
import imagesearch.bitmap.PriceRadarConfig
import cam.tracking.CamUtTracker

/**
 * 测价雷达 管理器
 *
 * 负责管理测价雷达的生命周期、开关控制以及权限引导
 *
 */
class PriceRadarManager(private val context: Context, private val ballView: CameraCaptureView) {

    private var pending: Boolean = false

    fun start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Auto-open needs three things: device support, no switch state saved yet, and auto-open
        // enabled in config. Because of the second check it does not override a choice the user
        // has already saved.
        if (isSupported() && PriceRadarConfig.hasSwitchState().not() && ImageSearchConfig.isAutoOpenEnabled()) {
            openCamera("cam_auto")
            CamUtTracker.trackPriceRadarAutoOpen()
        }
    }

    /**
     * 是否支持测价雷达功能
     * @return true支持，false不支持
     */
    fun isSupported(): Boolean {
        return DeviceSupport.isPriceRadarSupported()
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 标记为待处理状态，onResume 时检查是否弹出引导
     */
    fun markPending() {
        pending = true
    }

    /**
     * 切换测价雷达开关状态
     */
    fun toggleCamera() {
        // This is read before opening so that the tracked value is the state the switch moves to.
        // For example, if the switch was off, true is tracked.
        val isCurrentOn = PriceRadarConfig.isSwitchOn()
        if (!isSupported()) {
            Toast.makeText(context, "您的设备不支持该功能", Toast.LENGTH_SHORT).show()
            return
        }
        PriceRadarConfig.markOpenGuideClicked()
        openCamera("cam")
        CamUtTracker.trackPriceRadarSwitch(!isCurrentOn)
    }

    /**
     * 切换悬浮服务开关
     * @param fromAuto 来源类型
     */
    fun openCamera(fromAuto: String) {
        val isCurrentOn = PriceRadarConfig.isSwitchOn()
        // Requests the opposite of the stored switch state. In this class the stored state is
        // written only by onFloatingBallEvent, when the service reports that it opened or closed.
        PriceRadarConfig.toggleFloatingService(context, fromAuto, !isCurrentOn)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onFloatingBallEvent(event: EventMessage?) {
        if (event == null || TextUtils.isEmpty(event.type)) {
            return
        }
        // Types not listed here are ignored. Each listed type sets the icon and the stored switch
        // state to the same value.
        when (event.type) {
            "close", "dragClose" -> {
                ballView.setRadarIconState(false)
                PriceRadarConfig.setSwitchState(false)
            }

            "settingOpen", "camOpen",
            "permissionAllow", "bridgeOpen" -> {
                ballView.setRadarIconState(true)
                PriceRadarConfig.setSwitchState(true)
            }
        }
    }

    /**
     * Because && short-circuits, the expiry check runs only while pending is true. When the check
     * reports expired, the event time is recorded again, even if the switch turns out to be on and
     * no guide is shown.
     */
    fun onResume() {
        // 判断：1. 是否处于待处理状态  2. 事件时间是否已过期  3. 开关是否未打开
        val shouldShowGuide = pending
                && EventTimeGate.INSTANCE.isEventExpired().also {
            // 过期时重新记录事件时间
            if (it) {
                EventTimeGate.INSTANCE.recordEventTime()
            }
        }
                && pending && PriceRadarConfig.isSwitchOn().not()
        if (shouldShowGuide) {
            ClickHelper2(context, "backCam", null).showGuide()
        }
    }

}
