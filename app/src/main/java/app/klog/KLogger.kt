/*
 * Routes one log record to console, UT, SLS, TLog and socket outputs. Each output has a bit in
 * target and is further filtered by KLogConfig.isLoggable for the module and level bit. Each call
 * first checks the global switch and needs content or extraInfo. It then derives a level name and
 * builds a per-output payload. Those payloads go to AppLog, DataTrack, MapLogger, MessageLogger
 * and TagLogger. One try block wraps all outputs, so an exception in an earlier output skips the
 * later ones.
 */
package app.klog

import com.alibaba.wireless.ut.DataTrack
import app.json.convert.asStringMap
import app.json.convert.toJsonObject
import logging.AppLog

class KLogger {

    companion object {

        @JvmField
        val instance: KLogger = KLogger()

        @JvmStatic
        fun logSimple(module: String, level: Int, condition: Int, extraInfo: Map<String, Any?>?) {
            // The level argument is passed on as the target bitmask, and content is always null,
            // so extraInfo alone must carry the record.
            instance.log(module, level, condition, null, extraInfo)
        }
    }

    /**
     * target 打印目的地 (1 console, 2 UT, 4 TLog, 8 SLS)
     */
    fun log(module: String, target: Int, condition: Int, content: String?, extraInfo: Map<String, Any?>?) {
        // This is the class-load second rather than the current time, so every record from one
        // process shares the same logTrace value.
        val nowInSeconds = KLogConfig.startTimeSeconds

        if (KLogConfig.ConfigHolder.get().forbidKmmLog) {
            return
        }

        // With neither content nor extraInfo there is nothing to write.
        if (content == null && extraInfo == null) {
            return
        }

        // The lowest set bit picks the level name, so condition 6 gives "Info" and 0 gives
        // "UnKnow".
        try {
            // 解析日志等级
            val levelStr = when {
                (condition and 1) > 0 -> "Debug"
                (condition and 2) > 0 -> "Info"
                (condition and 4) > 0 -> "Warning"
                (condition and 8) > 0 -> "Error"
                else -> "UnKnow"
            }

            // 打印到控制台
            if ((target and 1) > 0
                    && KLogConfig.ConfigHolder.get().isLoggable(1, condition, module)) {
                // 直接输入模块信息
                var logContent = "[$module][$levelStr]"
                // 日志内容
                if (content != null) {
                    logContent += " $content"
                }
                // 扩展信息
                // 保证不出现崩溃
                val extStr = try {
                    // A map that fails conversion is dropped, and the line is still printed
                    // without it.
                    extraInfo?.toJsonObject()?.toString()
                } catch (e: Exception) {
                    null
                }
                if (!extStr.isNullOrBlank()) {
                    logContent += " $extStr"
                }
                AppLog.logInfo("", logContent)
            }

            // 打印到UT
            if ((target and 2) > 0 && KLogConfig.ConfigHolder.get().isLoggable(2, condition, module)) {
                // extraInfo is added after the fixed keys, so an extraInfo key such as "module" or
                // "level" overwrites them.
                val args = mutableMapOf<String, Any?>()
                args["module"] = module
                args["level"] = levelStr
                args["logTrace"] = nowInSeconds
                if (!content.isNullOrBlank()) {
                    args["content"] = content
                }
                if (!extraInfo.isNullOrEmpty()) {
                    args.putAll(extraInfo)
                }
                // The UT event name is the module prefixed with "Log_".
                val classs = "Log_$module"
                DataTrack.getInstance().customEvent("", classs, args.asStringMap())
            }
            // 打印到sls
            if ((target and 8) > 0 && KLogConfig.ConfigHolder.get().isLoggable(8, condition, module)) {
                // Built the same way as the UT payload, with extraInfo flattened into the top
                // level.
                val args = mutableMapOf<Any, Any?>()
                args["module"] = module
                args["level"] = levelStr
                args["logTrace"] = nowInSeconds
                if (!content.isNullOrBlank()) {
                    args["content"] = content
                }
                if (!extraInfo.isNullOrEmpty()) {
                    args.putAll(extraInfo)
                }
                MapLogger.instance.log(args)
            }
            // TLog和Socket的对齐打印逻辑
            val tlogEnabled = (target and 4) > 0 && KLogConfig.ConfigHolder.get().isLoggable(4, condition, module)
            // The socket output ignores target and module config; only forbidKmmLog, checked
            // earlier, can stop it.
            if (tlogEnabled || KLogConfig.socketLogEnabled) {
                // One JSON string is built and shared by socket and TLog. Here extraInfo is nested
                // under its own key rather than merged.
                val map = mutableMapOf<String, Any>()
                if (content != null && content.isNotBlank()) {
                    map["content"] = content
                }
                if (extraInfo != null && extraInfo.isNotEmpty()) {
                    map["extraInfo"] = extraInfo
                }
                map["level"] = levelStr
                map["logTrace"] = nowInSeconds
                map["module"] = module
                val log = map.toJsonObject().toString()

                if (KLogConfig.socketLogEnabled) {
                    MessageLogger.instance.log(log)
                }

                // 如果有TLog，进行TLog打印
                if (tlogEnabled) {
                    TagLogger.instance.log(module, log)
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }
}
