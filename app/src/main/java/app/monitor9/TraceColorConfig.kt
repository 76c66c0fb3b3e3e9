/*
 * Holds the trace-id color rate, read once when the object is first used, with a default of 10000
 * in debug builds and 100 otherwise.
 */
package app.monitor9

import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.Env

object TraceColorConfig {
    val traceColorRate: Int

    init {
        val defaultRate = (if (Env.isDebug()) 10000 else 100)
        var configRate = 0
        // Any Throwable from the lookup leaves the rate at 0, not at the default.
        try {
            configRate =
                    (ConfigurableInfoManager.getInstance()
                        .getConfig<Int>("mpm_data_switch", "monitor_traceid_color_rate", defaultRate))!!
        } catch (ignore: Throwable) {
        }
        traceColorRate = configRate
    }
}
