/*
 * Decides whether an error monitor log is reported, by sampling and then filtering. Test builds
 * are always colored while the test-version switch is on, and so is any trace id starting with
 * "_". Otherwise the logId hash is compared against a configured rate. A colored log is still
 * dropped when its module-point key is in the configured filter list, and all config is read once,
 * at construction.
 */
package com.taobao.taobao.message.monitor.color

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils
import app.monitor3.MonitorLog

/**
 * desc   : 非 Debug 包 errorLog 上报染色
 */
class MonitorErrorColorCenter {

    // errorLog 染色比例
    private val colorRate: Int

    private val testVersionColorSwitch: Boolean

    // 指定日志过滤策略
    private var filterStrategy: List<String>

    init {
        colorRate = ConfigurableInfoManager.getInstance().getConfig(
                "mpm_data_switch", "monitor_error_color_rate_v2", 500)

        // The switch is on when the config value is "0", which is also the default, so test builds
        // report every error unless the config sets another value.
        testVersionColorSwitch = TextUtils.equals("0", ConfigurableInfoManager.getInstance()
                .getConfig("mpm_data_switch", "monitor_error_test_version_switch", "0"))

        // A null parse result, or an exception, which is logged, leaves the filter list empty, so
        // only the rate decides.
        filterStrategy = try {
            val filterStrategyStr = ConfigurableInfoManager.getInstance().getConfig<String>(
                    "mpm_data_switch", "monitor_error_filter_strategyV2", "")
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
     * traceId 是否染色
     */
    fun isColored(traceId: String, param: MonitorLog): Boolean {
        return isLogIdColored(traceId, param) && !isFilter(param);
    }

    /**
     * logId 比例控制
     */
    private fun isLogIdColored(traceId: String, log: MonitorLog): Boolean {
        val currentTestVersion = Env.isTestVersion()
        if (testVersionColorSwitch && currentTestVersion) {
            // 灰度版本则全量上报
            return true
        }

        // Trace Id 染色
        if (!TextUtils.isEmpty(traceId) && traceId.startsWith("_")) {
            // Trace Id 存在且以 _ 开头，全量染色
            return true
        }

        // result lies in 1..9999, so the default rate 500 colors about 5% of logIds; for example,
        // hash -4700 gives 300, which is colored.
        val result = log.logId.hashCode() % 5000 + 5000
        val isColored = result <= colorRate
        MessageLog.i("TraceIdColor", "isLogIdColored: result = $result, colorRate = $colorRate, isColored = $isColored")
        return isColored
    }

    /**
     * 过滤非重点关注日志
     */
    private fun isFilter(log: MonitorLog): Boolean {
        // Only one key is checked, and a log with a value map uses the errorCode form, so a filter
        // entry "im-send" does not match such a log.
        val key = if (log.value != null) {
            // 某个模块 某个 point 某个错误
            log.module + '-' + log.point + '-' + log.value?.get("errorCode")
        } else {
            // 某个模块 某个 point
            log.module + "-" + log.point
        }

        return filterStrategy.contains(key)
    }

}
