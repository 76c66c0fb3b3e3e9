/*
 * Stores the price radar's on/off switches and tip flags in FloatPreferences, and reads tunable
 * numbers and notification texts from OrangeConfig's "image_search_base_config" group, using
 * built-in defaults when a value is empty. Two stored switches work together: the main switch and
 * the outside switch. getPriceRadarSwitchOutsideState is true only when both are on and
 * PermissionUtils.checkPermission passes. switchOuterPriceRadar and switchPriceRadar start or stop
 * the floating service by its action name. Closing through switchPriceRadar also clears the main
 * switch, tells H5 pages and posts a "close" event on EventBus.
 */
package com.alibaba.wireless.divine_imagesearch.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.divine_imagesearch.event.FloatingBallShowingEvent
import com.alibaba.wireless.divine_imagesearch.permission.PermissionUtils
import com.alibaba.wireless.util.AliConfig
import com.alibaba.wireless.util.AppUtil
import com.taobao.orange.OrangeConfig
import de.greenrobot.event.EventBus

object PriceRadarStateUtil {
    /**
     * sp may be null. Every accessor below uses a safe call, so reads then fall back to their
     * default and writes do nothing.
     */
    private val sp: FloatPreferences? = FloatPreferences.getInstance(AppUtil.getApplication())
    private val PRICE_RADAR_SWITCH_STATE = "price_radar_switch_state"
    private val PRICE_RADAR_OUT_SWITCH_STATE = "price_radar_out_switch_state"
    private val PRICE_RADAR_SHOW_DELETE_TIPS = "price_radar_show_delete_tips"
    private val PRICE_RADAR_SHOW_SHOT_TIPS = "price_radar_show_shot_tips"
    private val PRICE_RADAR_CAM_AUTO_OPEN_STATE = "price_radar_cam_auto_open_state"
    private val SHOW_PRICE_RADIO_OPEN_GUIDE_CLICKED = "show_price_Radio_open_guide_clicked"
    private val PRICE_RADAR_CLICK_TIMES = "price_radar_click_times"
    val shotScreenTriggerTime: Long
        get() {
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "shotScreenTriggerTime", "750")
            // An empty configured value gives 750. Any other text is parsed as a Long.
            return if (TextUtils.isEmpty(config)) 750 else java.lang.Long.valueOf(config)
        }
    val shotScreenNotificationChannelId: String
        get() {
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "shotScreenNotificationChannelId", "priceRadarChannelV1")
            return if (TextUtils.isEmpty(config)) "priceRadarChannelV1" else config
        }
    val shotScreenPopTipsTitle: String
        get() {
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "shotScreenPopTipsTitle", AliConfig.getString(R.string.nice_notice))
            return if (TextUtils.isEmpty(config)) AliConfig.getString(R.string.nice_notice) else config
        }
    val shotScreenPopTipsSubTitle: String
        get() {
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "shotScreenPopTipsSubTitle", AliConfig.getString(R.string.radar_content_notice_detail))
            return if (TextUtils.isEmpty(config)) AliConfig.getString(R.string.radar_content_notice_detail) else config
        }
    val imageSearchNotificationTitleText: String
        get() {
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "imageSearchNotificationTitleText", "1688比价雷达")
            return if (TextUtils.isEmpty(config)) "1688比价雷达" else config
        }

    val imageSearchNotificationSubTitleText: String
        get() {
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "imageSearchNotificationSubTitleText", "点击可一键截屏图搜")
            return if (TextUtils.isEmpty(config)) "点击可一键截屏图搜" else config
        }

    val priceRadarClickedState: Boolean
        get() {
            // When sp exists and the key is unset, this reads false. Only a null sp makes the
            // getter return true.
            var state: Boolean? = sp?.getBoolean(SHOW_PRICE_RADIO_OPEN_GUIDE_CLICKED, false)
            return state ?: true
        }

    fun updatePriceRadarClickedState(state: Boolean) {
        sp?.setBoolean(SHOW_PRICE_RADIO_OPEN_GUIDE_CLICKED, state);
    }

    private val ballClickTimesFromOrange: Int
        get() {
            val config = OrangeConfig.getInstance().getConfig("image_search_base_config", "priceRadarInsideClickTimes", "3")
            // An empty configured value gives 3. Any other text is parsed as an Int.
            return if (TextUtils.isEmpty(config)) 3 else java.lang.Integer.valueOf(config)
        }

    /**
     * With the default limit of 3, three calls to ballClickTimesPlus raise the stored count to 3,
     * and 3 >= 3 returns true.
     */
    fun isBallClickTimesOver(): Boolean {
        return ballClickTimes >= ballClickTimesFromOrange
    }

    private val ballClickTimes: Int
        get() {
            var times: Int? = sp?.getInt(PRICE_RADAR_CLICK_TIMES, 0)
            return times ?: 0
        }

    /**
     * Reads the current count and stores it plus one. With a null sp nothing is stored, so the
     * count stays at 0.
     */
    fun ballClickTimesPlus() {
        sp?.setInt(PRICE_RADAR_CLICK_TIMES, ballClickTimes + 1)
    }

    fun updateOutPriceRadarSwitchState(state: Boolean) {
        sp?.setBoolean(PRICE_RADAR_OUT_SWITCH_STATE, state);
    }

    private val targetVersionEnable: Boolean get() = Build.VERSION.SDK_INT < 31

    fun getPriceRadarSwitchOutsideState(): Boolean {
        val context: Context = AppUtil.getApplication()
        val isPermit = PermissionUtils.checkPermission(context)
        // When sp exists, an unset outside key counts as on. Only a null sp turns it into false
        // through the elvis below.
        val state: Boolean? = sp?.getBoolean(PRICE_RADAR_OUT_SWITCH_STATE, true)
        val stateValue = state ?: false
        return priceRadarSwitchState && isPermit && stateValue
    }

    fun isSpContainRadarKey(): Boolean {
        // Reads the "float_config" preferences directly to tell whether the main switch key was
        // ever written. priceRadarSwitchState cannot tell this apart, because an unset key reads
        // as false.
        val preferences: SharedPreferences = AppUtil.getApplication().getSharedPreferences("float_config", Context.MODE_PRIVATE);
        return preferences.contains(PRICE_RADAR_SWITCH_STATE);
    }

    val priceRadarSwitchState: Boolean
        get() {
            val state: Boolean? = sp?.getBoolean(PRICE_RADAR_SWITCH_STATE, false)
            return state ?: false
        }

    fun updatePriceRadarSwitchState(state: Boolean) {
        sp?.setBoolean(PRICE_RADAR_SWITCH_STATE, state)
        // Every write is also pushed to web pages, so they stay in step with the stored switch.
        postPriceRadarState2H5(state)
    }

    private fun postPriceRadarState2H5(state: Boolean) {
        val json = JSONObject()
        json["state"] = state
        // Sends a payload such as {"state":true} under the event name "priceRadarOpenResult".
        WVStandardEventCenter.postNotificationToJS("priceRadarOpenResult", json.toJSONString())
    }

    /**
     * 开关外置雷达
     */
    fun switchOuterPriceRadar(isOpen: Boolean, context: Context?, enterFrom: String = "") {
        // With permission, the outside flag is stored for both open and close, and opening also
        // starts the service. Closing here leaves the main switch and the service as they are.
        // Without permission, opening only starts the service without storing the flag, and
        // closing stores false.
        if (PermissionUtils.checkPermission(AppUtil.getApplication())) {
            updateOutPriceRadarSwitchState(isOpen)
            if (isOpen) {
                switchPriceRadar(isOpen, context, enterFrom)
            }
        } else {
            val floatIntent = Intent("com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchFloatingService")
            // A null context leaves the intent's package unset, and the service is then not
            // started.
            floatIntent.setPackage(context?.packageName)
            floatIntent.putExtra("enterFrom", enterFrom)
            if (isOpen) {
                if (context != null) {
                    IntentPackageAdapter.startService(context, floatIntent)
                }
            } else {
                updateOutPriceRadarSwitchState(false)
            }
        }
    }

    /**
     * 开关比价雷达
     */
    fun switchPriceRadar(isOpen: Boolean, context: Context?, enterFrom: String = "") {
        val floatIntent = Intent("com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchFloatingService")
        floatIntent.setPackage(context?.packageName)
        floatIntent.putExtra("enterFrom", enterFrom)
        // Opening only starts the service and does not set the main switch to true here. Closing
        // sets it to false (which notifies H5), hides the floating ball by event, then stops the
        // service.
        if (isOpen) {
            if (context != null) {
                IntentPackageAdapter.startService(context, floatIntent)
            }
        } else {
            updatePriceRadarSwitchState(false)
            EventBus.getDefault().post(FloatingBallShowingEvent("close"))
            if (context != null) {
                // Stops the service with the same action and package intent that was used to start
                // it.
                context.stopService(floatIntent)
            }
        }
    }

    fun getPriceRadarDeletePopTipsState(): Boolean {
        // The delete tip flag reads false until updatePriceRadarDeletePopTipsState stores a value.
        val state: Boolean? = sp?.getBoolean(PRICE_RADAR_SHOW_DELETE_TIPS, false)
        return state ?: false
    }

    fun updatePriceRadarDeletePopTipsState(state: Boolean) {
        sp?.setBoolean(PRICE_RADAR_SHOW_DELETE_TIPS, state)
    }

    fun getPriceRadarShotPopTipsState(): Boolean {
        // The shot tip flag reads false until updatePriceRadarShotPopTipsState stores a value.
        val state: Boolean? = sp?.getBoolean(PRICE_RADAR_SHOW_SHOT_TIPS, false)
        return state ?: false
    }

    fun updatePriceRadarShotPopTipsState(state: Boolean) {
        sp?.setBoolean(PRICE_RADAR_SHOW_SHOT_TIPS, state)
    }
}
