/*
 * Decides whether a module's log call passes by bit-masking its type and level against that
 * module's config.
 */
package com.alibaba.wireless.cbukmmcommon.log

// 模块精准control上游的log调用信息
internal object TrackConfig {

    private val moduleMap: MutableMap<String, TrackModuleConfig> = mutableMapOf()

    private val defaultConfig = TrackModuleConfig()

    /**
     * Only POPLAYER gets its own entry; other modules use the default config.
     */
    init {
        TrackModuleConfig().let {
            it.supportLogType = LogType_ALL
            it.supportSLSLevel = LogLevel_WARNING or LogLevel_INFO or LogLevel_ERROR
            moduleMap[LogModule.LogModule_POPLAYER.value] = it
        }
    }

    fun isSupportLog(module: LogModule, logType: Int, logLevel: Int, isSlsLog: Boolean): Boolean {

        var config = moduleMap[module.value]
        if (config == null) {
            config = defaultConfig
        }
        // E.g. LogType_UT (2) and 15 gives 2, so the call is allowed.
        var isSupport = (logType and config.supportLogType) > 0
        if (isSlsLog) {
            // Level only filters SLS logs; the default config keeps just ERROR.
            isSupport = isSupport and ((config.supportSLSLevel and logLevel) > 0)
        }
        return isSupport
    }
}
