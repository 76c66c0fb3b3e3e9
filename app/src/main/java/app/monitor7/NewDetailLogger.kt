package app.monitor7

import app.dlog.DLog
import com.alibaba.wireless.newdetail.track.NewDetailLoggerEvent

/**
 * Sends a new-detail event as a remote error log, with the event's error message and extra
 * parameters.
 */
object NewDetailLogger {

    fun logEvent(event: NewDetailLoggerEvent, map: Map<String, String>?) {
        val params = mutableMapOf<String, String>()
        params["errMsg"] = event.errorMsg
        if (map != null && map.isNotEmpty()) {
            // Caller entries are added after errMsg, so a caller errMsg key replaces the event's
            // message.
            params.putAll(map)
        }
        DLog.logRemoteError(
            event.eventName,
            event.errorCode.toString(),
            "cbu_newdetail",
            "com.alibaba.wireless.newdetail",
            params
        )
    }
}
