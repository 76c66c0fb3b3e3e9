/*
 * Sends remote events for one page through DLog. logEvent merges the caller's params with the
 * message and the page name, writes a local log line, then routes the event to the error or info
 * channel according to level. The report helpers fix the event name and code. The companion holds
 * two shared instances, which are also returned by LoggerVariants.
 */
package app.monitor4

import android.text.TextUtils
import app.dlog.DLog
import logging.AppLog

/**
 * 事件上报封装，本质是 DLog 的薄封装。
 */
class EventLogger(val pageName: String) {

    /**
     * 事件类型分流：
     *   - "error"  走 [DLog.logRemoteError]
     *   - 其他     走 [DLog.logRemoteInfo]
     */
    fun logEvent(code: Int, event: String, msg: String?, level: String, params: HashMap<String, Any>?) {
        // Builds a fresh map, so the caller's params map is never modified.
        val finalParams = HashMap<String, Any>()
        if (!params.isNullOrEmpty()) {
            finalParams.putAll(params)
        }
        if (!TextUtils.isEmpty(msg)) {
            // Added only for a non-empty msg, and it replaces any "errorMsg" key the caller
            // supplied.
            finalParams["errorMsg"] = msg.orEmpty()
        }
        // Always set last, so it wins over any "pageName" key in params.
        finalParams["pageName"] = pageName
        AppLog.logInfo("RecommendLogger", "logEvent {event = $event, code = $code, msg = $msg, page = $pageName, params = $finalParams, level = $level}")
        // Only the exact string "error" goes to the error channel; any other level, for example
        // "warn", is sent as info.
        if (TextUtils.equals(level, "error")) {
            // Every value is sent as its toString(), so an Int 3 arrives as "3".
            DLog.logRemoteError(event, code.toString(), pageName, "com.alibaba.wireless.divine_guess", finalParams.mapValues { it.value.toString() })
        } else {
            DLog.logRemoteInfo(event, code.toString(), pageName, "com.alibaba.wireless.divine_guess", finalParams.mapValues { it.value.toString() })
        }
    }

    fun reportNoInternet() {
        logEvent(10003, "event_network_error", "no Internet", "error", null)
    }

    /**
     * All three helpers use the same event name, so only the code tells them apart: 10003 for no
     * network, 10004 for a failure, 10005 for an error.
     */
    fun reportNetError(msg: String?, params: HashMap<String, Any>?) {
        logEvent(10005, "event_network_error", msg, "error", params)
    }

    fun reportNetFailure(msg: String?, params: HashMap<String, Any>?) {
        logEvent(10004, "event_network_error", msg, "error", params)
    }

    companion object {
        val FACTORY = LoggerVariants()
        val CYBER_V2 = EventLogger("cyberV2")
        val NEW_CYBER = EventLogger("newCyber")

        class LoggerVariants {
            fun getCyberV2(): EventLogger = CYBER_V2
            fun getNewCyber(): EventLogger = NEW_CYBER
        }
    }
}
