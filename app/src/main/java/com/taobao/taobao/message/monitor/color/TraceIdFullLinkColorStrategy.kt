/*
 * Samples trace ids for full-link coloring by hashing each one against a rate that is read once,
 * when the object is first used.
 */
package com.taobao.taobao.message.monitor.color

import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog

object TraceIdFullLinkColorStrategy {

    // traceId 染色比例
    private var colorRate: Int = kotlin.run {
        // The debug default of 10000 colors every trace id, since result never exceeds 9999. A
        // config read that throws sets 0, which colors none, since result is at least 1.
        val default = if (Env.isDebug()) 10000 else 100
        return@run try {
            ConfigurableInfoManager.getInstance().getConfig(
                    "mpm_data_switch", "monitor_traceid_color_rate", default)
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * traceId 是否染色
     * @param traceId
     * @return
     */
    fun isTraceIdColored(traceId: String): Boolean {
        // With the release default of 100, about 1% of trace ids are colored; for example, hash
        // -4950 gives 50, which is colored.
        val result: Int = traceId.hashCode() % 5000 + 5000

        val isColored: Boolean = result <= colorRate

        MessageLog.i("TraceIdColor", "isTraceIdColored: result = $result, colorRate = $colorRate, isColored = $isColored")

        return isColored
    }
}
