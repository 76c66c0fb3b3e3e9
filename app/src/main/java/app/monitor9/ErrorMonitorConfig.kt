/*
 * Reads the error-monitoring settings once, at construction, from the mpm_data_switch group: a
 * color rate that defaults to 500, a test-version flag, and a JSON array of filter strategy
 * strings. A null or unparseable strategy list becomes an empty list, so errorFilterStrategy is
 * never null after construction.
 */
package app.monitor9

import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.message.kit.ConfigurableInfoManager
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.kit.util.TextUtils

internal class ErrorMonitorConfig {
    val errorColorRate: Int
    val errorFilterStrategy: MutableList<String?>
    val testVersionEnabled: Boolean

    init {
        this.errorColorRate =
                (ConfigurableInfoManager.getInstance()
                    .getConfig<Int>("mpm_data_switch", "monitor_error_color_rate_v2", 500))!!
        // True only when the switch value equals "0", which is also the default, so with no stored
        // config it is true.
        this.testVersionEnabled =
                TextUtils.equals(
                        "0",
                        ConfigurableInfoManager.getInstance()
                            .getConfig<String>(
                                "mpm_data_switch", "monitor_error_test_version_switch", "0"
                            )
                )

        var errorFilterStrategy: MutableList<String?>? = null

        try {
            val json =
                    ConfigurableInfoManager.getInstance()
                        .getConfig<String>(
                            "mpm_data_switch", "monitor_error_filter_strategyV2", ""
                        )

            if (json != null) {
                errorFilterStrategy = JSON.parseArray<String?>(json, String::class.java)
            }
            if (errorFilterStrategy == null) {
                errorFilterStrategy = ArrayList<String?>()
            }
        } catch (e: Exception) {
            // A parse failure is logged under the MonitorManager tag and replaced by an empty
            // list, so construction does not fail.
            MessageLog.e("MonitorManager", Log.getStackTraceString(e))
            errorFilterStrategy = ArrayList<String?>()
        }

        this.errorFilterStrategy = errorFilterStrategy!!
    }
}
