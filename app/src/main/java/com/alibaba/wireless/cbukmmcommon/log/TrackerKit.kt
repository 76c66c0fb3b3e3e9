/*
 * Routes one tracking event to console, UT, TLog and SLS outputs selected by bits in logType, each
 * further gated by TrackConfig.isSupportLog for the module, channel and level. Console and TLog
 * share one formatted line, while UT receives the raw event name and args chosen by extraType.
 */
package com.alibaba.wireless.cbukmmcommon.log

object TrackerKit {
    /**
     * The last isSupportLog argument is false for every channel except SLS.
     */
    fun log(
        // 分离出来的日志提示标志
        module: LogModule = LogModule.LogModule_DEFAULT,
        extraType: LogExtraType = LogExtraType.LogExtraType_CUSTOM,
        logType: Int = LogType_ALL, // 输出类型 缺省为输出到所有地方，实际控制走分发
        logLevel: Int = LogLevel_INFO,
        eventName: String,
        args: Map<Any, Any?>?
    ) {
        // The line is built only when console or TLog output is requested, since only they print
        // it.
        val logContent = if (((logType and LogType_CONSOLE) > 0).or((logType and LogType_TLOG) > 0))
            // With module value m, level 2, extra value c, event e and args {k=v}, the line is
            // [m-h][2][c][e]{k=v}[m-t]; null args print as null.
            formatLog(module, extraType, logLevel, eventName, args) else ""
        // Boolean.and does not short-circuit, so isSupportLog is called even when the flag bit is
        // clear.
        if (((logType and LogType_CONSOLE) > 0).and(TrackConfig.isSupportLog(module, LogType_CONSOLE, logLevel, false))) {
            Log.logi(msg = logContent)
        }
        if (((logType and LogType_UT) > 0).and((TrackConfig.isSupportLog(module, LogType_UT, logLevel, false)))) {
            // Page events reach no UT call.
            when (extraType) {
                LogExtraType.LogExtraType_CUSTOM -> UTLog.customEvent(eventName, args)
                LogExtraType.LogExtraType_CLICKED -> UTLog.click(eventName, args)
                LogExtraType.LogExtraType_EXPOSE -> UTLog.expose(eventName, args = args)
                else -> {
                    // page事件暂不上报
                }
            }
        }
        // TLog receives the same text as the console.
        if (((logType and LogType_TLOG) > 0).and((TrackConfig.isSupportLog(module, LogType_TLOG, logLevel, false)))) {
            TLog.log(content = logContent)
        }

        // slsLog单独判断，需同时满足logLevel
        if (((logType and LogType_SLS) > 0).and((TrackConfig.isSupportLog(module, LogType_SLS, logLevel, true)))) {
            // SLS输出暂未实现
        }
    }

    // 字段[module][logLevel][extraType][eventName]args
    private fun formatLog(
        module: LogModule,
        extraType: LogExtraType,
        logLevel: Int,
        eventName: String,
        args: Map<Any, Any?>?
    ): String {
        // 增加header/tail
        return "[${module.value}-h][$logLevel][${extraType.value}][$eventName]$args[${module.value}-t]"
    }
}
