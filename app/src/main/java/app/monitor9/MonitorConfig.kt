/*
 * Reads the general monitor settings at construction from the mpm_data_switch group: a color rate
 * that defaults to 10000, and a JSON array of filter strategy strings. With no stored strategy, a
 * null parse result or a parse error, filterStrategy is an empty list.
 */
package app.monitor9

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog

internal class MonitorConfig {
    val colorRate: Int
    val filterStrategy: MutableList<String?>

    init {
        this.colorRate =
                (ConfigurableInfoManager.getInstance()
                    .getConfig<Int>("mpm_data_switch", "dai_monitor_color_rate", 10000))!!
        var list: MutableList<String?>?
        try {
            val jsonMsg =
                    ConfigurableInfoManager.getInstance()
                        .getConfig<String>("mpm_data_switch", "dai_monitor_filter_strategy", null)
            if (jsonMsg != null) {
                list = JSON.parseArray(jsonMsg, String::class.java)
            } else list = null
            if (list == null) {
                list = ArrayList()
            }
        } catch (e: Exception) {
            // The error is logged, not rethrown, so construction still succeeds.
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            list = ArrayList()
        }
        this.filterStrategy = list!!
    }
}
