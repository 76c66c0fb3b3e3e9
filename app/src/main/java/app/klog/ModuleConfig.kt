/*
 * Holds one module's per-output level bitmasks (console, TLog, UT, SLS) together with its name.
 * Each instance starts from defaults and can be overwritten from a JSON object, with each level
 * string read through parseLevel. KLogConfig stores these by module name and tests a level bit
 * against the chosen mask.
 */
package app.klog

import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class ModuleConfig {
    var moduleName: String = "kmm_default_log"
    /**
     * The defaults allow every level on console, Info and above on TLog, Warning and above on UT,
     * and Error only on SLS.
     */
    var consoleLevel: Int = 15
    var tLogLevel: Int = 14
    var utLogLevel: Int = 12
    var slsLogLevel: Int = 8

    companion object {
        /**
         * Maps a level name to the bit mask of that level and every higher one
         * (1 debug, 2 info, 4 warning, 8 error); unknown names give 0.
         */
        @JvmStatic
        fun parseLevel(levelStr: String?): Int {
            // Matching ignores case, so "Warning" gives 12, letting both warning (4) and error (8)
            // bits pass.
            var level = 0
            if (levelStr != null) {
                when (levelStr.lowercase(Locale.ROOT)) {
                    "error" -> level = 8
                    "warning" -> level = 12
                    "info" -> level = 14
                    "debug" -> level = 15
                }
            }
            return level
        }
    }

    @JvmOverloads
    constructor(data: JsonObject? = null) {
        // Without a moduleName key the whole object is ignored and all defaults are kept.
        if (data != null && data["moduleName"] != null) {
            try {
                // 先读参数，有任何异常就不处理
                if (data["moduleName"]?.jsonPrimitive?.content?.isBlank() == false) {
                    moduleName = data["moduleName"]?.jsonPrimitive?.content.toString()
                }
                // A missing level key passes null and yields 0, turning that output off instead of
                // keeping its default. A non-primitive value throws, leaving any fields already
                // set in place.
                consoleLevel = parseLevel(data["supportConsoleLogLevel"]?.jsonPrimitive?.content)
                tLogLevel = parseLevel(data["supportTLogLevel"]?.jsonPrimitive?.content)
                utLogLevel = parseLevel(data["supportUTLogLevel"]?.jsonPrimitive?.content)
                slsLogLevel = parseLevel(data["supportSLSLogLevel"]?.jsonPrimitive?.content)
            } catch (e: Exception) {
            }
        }
    }

    override fun toString(): String {
        return "$moduleName supportConsoleLogLevels:$consoleLevel supportTLogLevels:$tLogLevel  supportUTLogLevels:$utLogLevel supportSLSLogLevels:$slsLogLevel"
    }
}
