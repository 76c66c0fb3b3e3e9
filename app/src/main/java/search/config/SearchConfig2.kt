/*
 * Reads search tuning values from the android_main_search namespace of OrangeConfig and uses a
 * default when a key is missing. The three card-insertion numbers and the receive-address URL are
 * read once and kept in this process-wide object. The header render switch is read again on every
 * call.
 */
package search.config

import android.text.TextUtils

import com.taobao.orange.OrangeConfig

import kotlin.jvm.JvmStatic

object SearchConfig2 {

    /**
     * -1 marks a value not yet read, and each getter fills its field on the first call. A value
     * that is null or not an integer falls back to the default, so abc gives 15 for the no-action
     * interval.
     */
    private var noActionInterval = -1
    private var actionPositionInterval = -1
    private var minPosition = -1

    @JvmStatic
    fun getNoActionInterval(): Int {
        if (noActionInterval == -1) {
            val s = OrangeConfig.getInstance().getConfig("android_main_search", "insertCard_user_noAction_interval", "15")
            noActionInterval = s?.toIntOrNull() ?: 15
        }
        return noActionInterval
    }

    @JvmStatic
    fun getActionPositionInterval(): Int {
        if (actionPositionInterval == -1) {
            val s = OrangeConfig.getInstance().getConfig("android_main_search", "insertCard_action_position_interval", "6")
            actionPositionInterval = s?.toIntOrNull() ?: 6
        }
        return actionPositionInterval
    }

    @JvmStatic
    fun getMinPosition(): Int {
        if (minPosition == -1) {
            val s = OrangeConfig.getInstance().getConfig("android_main_search", "insertCard_min_position", "9")
            minPosition = s?.toIntOrNull() ?: 9
        }
        return minPosition
    }

    private var receiveAddressUrl = ""

    @JvmStatic
    fun getReceiveAddressUrl() : String {
        // The URL is kept once it is non-blank, so later config changes are not seen while the
        // process lives.
        if (TextUtils.isEmpty(receiveAddressUrl)) {
            val s = OrangeConfig.getInstance().getConfig("android_main_search", "sn_receive_address_list_url",
                "https://air.market.example/app/ctf-m-page/address-manage/receive-address-list.html?isNative=1&heightRatio=0.8&isPopup=1&spm=a262eq.12424138.sn.0&cornerRadius=15x15x0x0&scene=native_search_result")
            receiveAddressUrl = s ?: "https://air.market.example/app/ctf-m-page/address-manage/receive-address-list.html?isNative=1&heightRatio=0.8&isPopup=1&spm=a262eq.12424138.sn.0&cornerRadius=15x15x0x0&scene=native_search_result"
        }
        return receiveAddressUrl
    }

    /**
     * 判断是否开启头部渲染模式, 默认关闭.
     */
    @JvmStatic
    fun isHeaderRenderModeEnabled(): Boolean {
        // Only the exact text 1 after trimming turns the mode on, so 1 with surrounding spaces
        // counts but true or yes do not.
        val trim = OrangeConfig.getInstance().getConfig("android_main_search", "header_render_mode_enable", "0")?.trim()
        return trim == "1"
    }

}
