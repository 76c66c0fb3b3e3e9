/*
 * Holds the settings for the price radar floating screen-capture feature. Flags and counters are
 * stored in the shared prefs instance. Display texts, timings and limits are read from the remote
 * "image_search_base_config" namespace, with hardcoded or resource fallbacks. Each remote getter
 * returns its fallback both when the key is missing and when the remote value is an empty string.
 * Switch changes go through setSwitchState, which saves the value and tells JS;
 * toggleFloatingService uses it when stopping the service.
 */
package imagesearch.bitmap

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.adapter.IntentPackageAdapter
import com.alibaba.wireless.util.AliConfigHolder
import com.alibaba.wireless.util.AppUtil
import com.taobao.orange.OrangeConfig
import de.greenrobot.event.EventBus
import event.EventMessage
import screencapture.ScreenCaptureSupport

object PriceRadarConfig {

    /**
     * May be null. Every accessor uses safe calls, so with null prefs all writes are skipped and
     * all reads fall back to false or 0.
     */
    @JvmField
    val prefs: FloatConfigPrefs? = FloatConfigPrefs.HOLDER.getInstance(AppUtil.getApplication())

    /**
     * 设置外部触发开关
     */
    fun setOutSwitchState(isOn: Boolean) {
        prefs?.setBoolean("price_radar_out_switch_state", isOn)
    }


    /**
     * The feature is enabled only when the main switch is on, the device supports screen capture,
     * and the outside switch is on.
     */
    fun isOutSwitchEnabled(): Boolean {
        val context = AppUtil.getApplication()
        // 先检查设备是否支持截屏功能
        val isSupported = ScreenCaptureSupport.isSupported(context)

        // 判断外部开关状态
        val sw = prefs?.getBoolean("price_radar_out_switch_state", true) == true
        return isSwitchOn() && isSupported && sw
    }

    /**
     * 是否开启了悬浮服务
     */
    fun isSwitchOn(): Boolean = prefs?.getBoolean("price_radar_switch_state", false) == true

    /**
     * 记录已点击开启引导
     */
    fun markOpenGuideClicked() = prefs?.setBoolean("show_price_Radio_open_guide_clicked", true)

    /**
     * 设置开关状态，并通知 JS
     */
    fun setSwitchState(isOn: Boolean) {
        // The value is saved before JS is notified, so a JS handler that reads the state back sees
        // the new value.
        prefs?.setBoolean("price_radar_switch_state", isOn)
        val jsonObject = JSONObject()
        jsonObject["state"] = isOn
        // The payload is a JSON string such as {"state":false}.
        WVStandardEventCenter.postNotificationToJS("priceRadarOpenResult", jsonObject.toJSONString())
    }

    /**
     * 通知栏和弹窗tips中的标题
     */
    fun getNotificationTitle(): String {
        val string = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "imageSearchNotificationTitleText",
            "1688比价雷达"
        )
        // getConfig already gets the default; this check also covers a remote value that is set to
        // an empty string.
        return if (TextUtils.isEmpty(string))
            "1688比价雷达"
        else
            string
    }

    /**
     * 通知栏副标题
     */
    fun getNotificationSubTitle(): String {
        val string = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "imageSearchNotificationSubTitleText",
            "点击可一键截屏图搜"
        )
        return if (TextUtils.isEmpty(string))
            "点击可一键截屏图搜"
        else
            string
    }

    /**
     * 弹框tips的标题
     */
    fun getPopTipsTitle(): String {
        val string = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "shotScreenPopTipsTitle",
            AliConfigHolder.getString(R.string.nice_notice)
        )
        // The fallback text comes from string resources through AliConfigHolder, so it follows the
        // app's resource lookup.
        return if (TextUtils.isEmpty(string))
            AliConfigHolder.getString(R.string.nice_notice)
        else
            string
    }

    /**
     * 弹框tips的副标题
     */
    fun getPopTipsSubTitle(): String {
        val string = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "shotScreenPopTipsSubTitle",
            AliConfigHolder.getString(R.string.radar_content_notice_detail)
        )
        return if (TextUtils.isEmpty(string))
             AliConfigHolder.getString(R.string.radar_content_notice_detail)
        else
            string
    }

    /**
     * 截屏触发时间
     */
    fun getShotScreenTriggerTime(): Long {

        val string = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "shotScreenTriggerTime",
                "750"
            )
        // With no usable remote value this returns 750; a remote "1000" returns 1000.
        return if (TextUtils.isEmpty(string))
                750
            else
                string.toLong()
        }

    /**
     * This reads the count, adds one and writes it back. For example, a stored count of 2 becomes
     * 3.
     */
    fun recordClick() {
        val clickTimes = getClickTimes()
        prefs?.setInt("price_radar_click_times", clickTimes + 1)
    }
    fun getClickTimes(): Int {
        // Returns 0 when prefs is null or the counter was never written.
        return prefs?.getInt("price_radar_click_times", 0) ?: 0
    }
    fun isInsideClickLimitReached(): Boolean {
        val clickTimes = getClickTimes()
        val maxClick = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "priceRadarInsideClickTimes",
            "3"
        )
        // The limit counts as reached once clicks are greater than or equal to the limit. With the
        // default limit of 3, this turns true after the third recordClick.
        return clickTimes >= (if (TextUtils.isEmpty(maxClick)) 3 else maxClick.toInt())
    }

    fun getShotNotificationChannelId(): String {
        val channelId = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "shotScreenNotificationChannelId",
                "priceRadarChannelV1"
        )
        // The channel ID can be changed remotely; an empty remote value falls back to
        // "priceRadarChannelV1".
        return if (TextUtils.isEmpty(channelId)) "priceRadarChannelV1" else channelId
    }

    /**
     * 启动或停止悬浮服务
     */
    fun toggleFloatingService(context: Context?, enterFrom: String, isOpen: Boolean){
        // Builds an intent by action name, limited to the caller's own package. With a null
        // context, the package stays null and no service is started or stopped.
        val intent = Intent("com.alibaba.wireless.divine_imagesearch.capture.service.ImageSearchFloatingService")
        intent.setPackage(context?.packageName)
        intent.putExtra("enterFrom", enterFrom)
        if (isOpen) {
            context?.let { IntentPackageAdapter.startService(it, intent) }
        } else {
            // When closing, the switch is turned off and the "close" event is posted even if
            // context is null. Only stopService depends on context.
            setSwitchState(false)
            EventBus.getDefault().post(EventMessage("close"))
            context?.stopService(intent)
        }
    }

    /**
     * 是否设置过开关
     */
    fun hasSwitchState() : Boolean {
        val prefs: SharedPreferences = AppUtil.getApplication().getSharedPreferences("float_config", Context.MODE_PRIVATE)
        // Checks only whether the key exists, not its value, so a stored false still returns true.
        return prefs.contains("price_radar_switch_state")
    }

    /**
     * 是否显示过截屏tips
     */
    fun getShowShotTips() = prefs?.getBoolean("price_radar_show_shot_tips", false) == true

    /**
     * Returns null when prefs is null.
     */
    fun setShowShotTips(isShowed: Boolean) = prefs?.setBoolean("price_radar_show_shot_tips", isShowed)

    /**
     * 打字机每次跳动输入文字数
     */
    fun getTypingPerTick(): Int {
        val string = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "AIRecognitionTypingPerTick",
            "2"
        )
        // By default, two characters are added per tick.
        return if (TextUtils.isEmpty(string))
            2
        else
            string.toInt()
    }

    /**
     * 打字机输入间隔
     */
    fun getTypingTime(): Long {
        val string = OrangeConfig.getInstance().getConfig(
            "image_search_base_config",
            "AIRecognitionTypingTime",
                "20"
            )
        // Falls back to 20 when the remote value is empty.
        return if (TextUtils.isEmpty(string))
                20L
            else
                string.toLong()
        }

    /**
     * 是否显示过删除的引导
     */
    fun getShowDeleteTips() = prefs?.getBoolean("price_radar_show_delete_tips", false) == true

    /**
     * 设置是否显示过删除的引导
     */
    fun setShowDeleteTips(isShowed: Boolean) = prefs?.setBoolean("price_radar_show_delete_tips", isShowed)
}
