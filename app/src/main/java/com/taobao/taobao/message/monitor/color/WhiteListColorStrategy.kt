/*
 * Holds a user id white list, parsed from a JSON array in config when the object is first used,
 * and checks a user id against it by exact string equality.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog

object WhiteListColorStrategy {

    // uid 白名单
    private val uidWhiteList: MutableList<String> = mutableListOf()

    init {
        // A parse failure is logged and leaves the list empty, so no user is white-listed until
        // the process restarts.
        try {
            val uidWhiteListConfig = ConfigurableInfoManager.getInstance().getConfig<String>(
                "mpm_data_switch",
                "monitor_message_white_list_uid", null
            )
            JSON.parseArray(uidWhiteListConfig, String::class.java)?.let {
                uidWhiteList.addAll(it)
            }
        } catch (e: Exception) {
            MessageLog.e(
                "MonitorManager",
                Log.getStackTraceString(e)
            )
        }
    }

    fun isWhiteListColored(userId: String): Boolean {
        return uidWhiteList.contains(userId)
    }

}
