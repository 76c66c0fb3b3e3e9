/*
 * Holds the logging switches: a socket-log flag read once from shared preferences, and a
 * KLogConfig built at class load from a cached JSON file and kept in an AtomicReference.
 * ConfigHolder.get returns the current instance, and KLogger consults it on each call. applyConfig
 * fills or overwrites a holder from a JSON object, replacing its blacklist and module map
 * wholesale. isLoggable then answers, per output target and level bit, using the blacklist, the
 * module's own config or the default one.
 */
package app.klog

import android.content.Context
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.FileUtil
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import logging.AppLog

class KLogConfig {
    companion object {
        /**
         * Computed once at class load and never updated, for example 12345678 ms gives 12345
         * seconds.
         */
        @JvmField
        val startTimeSeconds: Int = (System.currentTimeMillis().toDouble() / 1000).toInt()

        /**
         * klog socket连接的开关，默认关闭
         */
        @JvmField
        val socketLogEnabled: Boolean

        @JvmField
        val configReference: AtomicReference<KLogConfig>

        init {
            val preferences = AppUtil.getApplication().getSharedPreferences("kmmSP", Context.MODE_PRIVATE)
            val canShopSocketLog = preferences.getString("KLogOpenSocketLogFlag", "")
            // Only the exact stored string "true" enables it, and a missing key reads as "" and
            // leaves it off.
            socketLogEnabled = canShopSocketLog == "true"

            val holder = KLogConfig()
            val configCacheFile = File(AppUtil.getApplication().filesDir, "kmm_log_config_cache")
            val fileCache = FileUtil.readFromFile(configCacheFile)
            AppLog.logInfo("", "[KLog]获取本地log config $fileCache")
            // A missing or blank cache keeps the built-in defaults. If parsing fails, any fields
            // applyConfig already set before the throw stay on the holder.
            if (!fileCache.isNullOrBlank()) {
                try {
                    applyConfig(holder, Json.parseToJsonElement(fileCache).jsonObject)
                } catch (e: Exception) {
                    AppLog.logDebug("", "[KLog]本地配置解析出错")
                }
            }
            configReference = AtomicReference<KLogConfig>(holder)
        }

        @JvmStatic
        fun applyConfig(holder: KLogConfig, config: JsonObject) {
            // Matches on the primitive's text, so both a JSON true and the string "true" turn
            // logging off. Anything else, including a missing key, turns it back on.
            holder.forbidKmmLog = config["forbidKmmLog"]?.jsonPrimitive?.content == "true"

            // Cleared before refilling, so a config without blackModuleSet leaves no module
            // blacklisted. A value that is not an array makes jsonArray throw to the caller.
            holder.blackModules.clear()
            val blackModuleConfig = config["blackModuleSet"]?.jsonArray
            if (blackModuleConfig != null && blackModuleConfig.size > 0) {
                for (module in blackModuleConfig) {
                    if (module.jsonPrimitive.content.isNotBlank()) {
                        holder.blackModules.add(module.jsonPrimitive.content)
                    }
                }
            }
            // The default config is replaced only when present. Otherwise the holder keeps its
            // previous one.
            val defaultConfig = config["defaultModuleConfig"] as? JsonObject
            if (defaultConfig != null) {
                holder.defaultModuleConfig = ModuleConfig(defaultConfig)
            }
            // Rebuilt from scratch, and when two entries share a name the later one wins. An entry
            // without a usable moduleName keeps ModuleConfig's default name and is stored under
            // it.
            holder.moduleConfigs.clear()

            val moduleArrayConfig = config["moduleConfigs"]?.jsonArray
            if (moduleArrayConfig != null) {
                for (temp in moduleArrayConfig) {
                    if (temp is JsonObject) {
                        val module = ModuleConfig(temp)
                        if (module.moduleName.isNotBlank()) {
                            holder.moduleConfigs[module.moduleName] = module
                        }
                    }
                }
            }
        }
    }

    var forbidKmmLog: Boolean = false

    val moduleConfigs: LinkedHashMap<String, ModuleConfig> = LinkedHashMap()

    val blackModules: LinkedHashSet<String> = LinkedHashSet()

    var defaultModuleConfig: ModuleConfig = ModuleConfig()

    /**
     * target: 1 console, 2 UT, 4 TLog, 8 SLS; condition is the level bit of the log.
     */
    fun isLoggable(target: Int, condition: Int, module: String?): Boolean {
        if (forbidKmmLog) {
            return false
        }
        if (module == null) {
            return false
        }
        if (blackModules.isNotEmpty() && blackModules.contains(module)) {
            return false
        }
        val config = moduleConfigs[module] ?: defaultModuleConfig
        return when (target) {
            1 -> (config.consoleLevel and condition) > 0
            2 -> (config.utLogLevel and condition) > 0
            4 -> (config.tLogLevel and condition) > 0
            8 -> (config.slsLogLevel and condition) > 0
            else -> false
        }
    }

    object ConfigHolder {
        @JvmStatic
        fun get(): KLogConfig {
            // Returns whatever holder the reference currently holds.
            return configReference.get()
        }
    }

    override fun toString(): String {
        return "moduleMap:$moduleConfigs defaultConfig:$defaultModuleConfig"
    }
}
