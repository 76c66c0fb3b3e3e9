/*
 * Holds one module's name and an enabled-level bitmask for each of four log sinks, with defaults
 * that a JSON config can overwrite, and answers whether a level may reach a sink. Level names map
 * to cumulative masks: debug 15, info 14, warning 12 and error 8. So a stricter threshold clears
 * the lower bits. supportLog picks the sink's mask by code (1 console, 2 UT, 4 TLog, 8 SLS) and
 * ANDs it with the caller's level bit.
 */
package com.alibaba.wireless.cbukmmcommon.log

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

public class LogModuleConfig(
    data: JsonObject? = null
) {
    public var moduleName: String = "kmm_default_log"
    public var supportConsoleLogLevels: Int = 15
    public var supportTLogLevels: Int = 14
    public var supportUTLogLevels: Int = 12
    public var supportSLSLogLevels: Int = 8

    init {
        // The config is applied only when the moduleName key is present. A blank name keeps the
        // default. A level key that is absent or unrecognised sets that sink to 0, which disables
        // it.
        data?.let { it ->
            if (it["moduleName"] != null) {
                try {
                    it["moduleName"]?.jsonPrimitive?.content?.let {
                        if (it.isNotBlank()) {
                            moduleName = it.toString()
                        }
                    }
                    // jsonPrimitive throws when the value is an array or object, which stops the
                    // remaining assignments.
                    supportConsoleLogLevels = getLevel(it["supportConsoleLogLevel"]?.jsonPrimitive?.content)
                    supportTLogLevels = getLevel(it["supportTLogLevel"]?.jsonPrimitive?.content)
                    supportUTLogLevels = getLevel(it["supportUTLogLevel"]?.jsonPrimitive?.content)
                    supportSLSLogLevels = getLevel(it.get("supportSLSLogLevel")?.jsonPrimitive?.content)
                } catch (e: Exception) {
                    // 解析失败时保留已读取的配置
                }
            }
        }
    }

    override fun toString(): String {
        return "${moduleName} supportConsoleLogLevels:${supportConsoleLogLevels} supportTLogLevels:${supportTLogLevels}  supportUTLogLevels:${supportUTLogLevels} supportSLSLogLevels:${supportSLSLogLevels}"
    }

    /**
     * For example, if TLog is set to warning (12), then supportLog(4, 8) computes 12 and 8 = 8 and
     * returns true, while supportLog(4, 2) gives 0 and returns false. An unknown sink code always
     * returns false.
     */
    public fun supportLog(targetLogType: Int, logLevel: Int): Boolean {
        when (targetLogType) {
            8 -> {
                return (supportSLSLogLevels and logLevel) > 0
            }

            4 -> {
                return (supportTLogLevels and logLevel) > 0
            }

            1 -> {
                return (supportConsoleLogLevels and logLevel) > 0
            }
            2 -> {
                return (supportUTLogLevels and logLevel) > 0
            }
        }
        return false
    }

    /**
     * Matching ignores case, and null or unknown names give 0.
     */
    private fun getLevel(data:String?): Int {
        data?.lowercase()?.let {
            return when(it){
                "debug" -> 15
                "info" -> 14
                "warning" -> 12
                "error" -> 8
                else -> 0
            }
        }

        return 0
    }
}
