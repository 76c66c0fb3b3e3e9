/*
 * Reads the business-config switch for the new notification tracking point from the shared config
 * center.
 */
package com.taobao.message.chat.notification.inner

import com.taobao.message.kit.ConfigManager

/*
 * Description: agoo推送消息埋点配置
 */
object AgooNotificationBuryingPointConfiger {

    //是否使用新的埋点配置
    private const val USE_NEW_AGOO_NOTIFICATION_BURYING_POINT = "use_new_agoo_notification_burying_point"

    private fun getConfig(key: String, def: String): String {
        return ConfigManager.getInstance().getConfigCenter().getBusinessConfig(key, def)
    }
    @JvmStatic
    fun useNewBuryingPoint(): Boolean {
        // A missing key returns the default "1", so the new tracking stays on unless configured to
        // another value.
        return "1" == getConfig(USE_NEW_AGOO_NOTIFICATION_BURYING_POINT, "1")
    }

    const val TAG = "cbq@notification"
}
