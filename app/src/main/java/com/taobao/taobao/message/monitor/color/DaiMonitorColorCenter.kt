/*
 * Decides whether a monitor log is sampled for reporting. A log passes when its logId hash falls
 * inside a configured rate and none of four keys built from the log appear in a configured filter
 * list. Both the rate and the list are read from the "mpm_data_switch" config once, at
 * construction, so later config changes need a new instance.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog
import app.monitor3.MonitorLog

class DaiMonitorColorCenter {
    // logId 染色比例
    private val colorRate: Int

    // 日志过滤策略
    private var filterStrategy: List<String>

    init {
        colorRate = ConfigurableInfoManager.getInstance().getConfig(
                "mpm_data_switch", "dai_monitor_color_rate", 10000)

        // A null config or a null parse result gives an empty list, and a malformed JSON array is
        // logged and also gives an empty list, so no log is filtered out.
        filterStrategy = try {
            val filterStrategyStr = ConfigurableInfoManager.getInstance().getConfig<String>(
                    "mpm_data_switch", "dai_monitor_filter_strategy", null)
            if (filterStrategyStr != null) {
                JSON.parseArray(filterStrategyStr, String::class.java)
            } else {
                null
            }
            ?: ArrayList()
        } catch (e: Exception) {
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            ArrayList<String>()
        }
    }

    /**
     * 日志是否染色
     * @param param
     * @return
     */
    fun isColored(param: MonitorLog): Boolean {
        return isLogIdColored(param.logId) && !isFilter(param);
    }

    /**
     * logId 比例控制
     * @param logId
     * @return
     */
    private fun isLogIdColored(logId: String): Boolean {
        // hashCode may be negative and Kotlin % keeps the sign, so result lies in 1..9999 and
        // colorRate acts as a share out of 10000. For example, hash -4800 gives 200, which is
        // colored at rate 500, while hash 123 gives 5123, which is not.
        val result: Int = logId.hashCode() % 5000 + 5000

        val isColored: Boolean = result <= colorRate

        MessageLog.i("TraceIdColor", "isLogIdColored: result = $result, colorRate = $colorRate, isColored = $isColored")

        return isColored
    }

    /**
     * 过滤非重点关注日志
     */
    private fun isFilter(log: MonitorLog): Boolean {
        var isFilter = false;
        var index = 0;
        // Keys are tried from most to least specific, and the loop stops at the first match. For
        // version 1.0, module im, point send and errorCode E1, the keys are "1.0-im-send-E1",
        // "im-send-E1", "im-send", then "1.0".
        while (!isFilter && index < 4) {
            val key = when (index) {
                0 -> {
                    // 版本 某个模块 某个 point 某个 错误
                    log.appVersion + '-' + log.module + '-' + log.point + '-' + log.value?.get("errorCode");
                }
                1 -> {
                    // 某个模块 某个 point 某个错误
                    log.module + '-' + log.point + '-' + log.value?.get("errorCode")
                }
                2 -> {
                    // 某个模块 某个 point
                    log.module + "-" + log.point
                }
                3 -> {
                    // 某个版本
                    log.appVersion.toString()
                }
                else -> {
                    "*"
                }
            }
            isFilter = (filterStrategy as java.util.List<*>).contains(key)
            index++;
        }
        return isFilter
    }

}
