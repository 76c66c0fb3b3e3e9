/*
 * Sends one DLog error record per logged event, carrying the event's name, its error code as a
 * string, and a map holding the error message plus any extra params.
 */
package com.alibaba.wireless.newdetail.track

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.dlog.DLog

object NewDetailLogger {
    // Patch hook checked before each method body
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
    const val TAG = "NewDetailLogger"
    const val MODULE = "com.alibaba.wireless.newdetail"
    const val PAGE = "cbu_newdetail"

    fun logEvent(event: NewDetailLoggerEvent, params: Map<String, String>? = null) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, event, params))
            return
        }
        // Params are merged after errMsg, so a param with key "errMsg" replaces the event's
        // message.
        val eventMap = mutableMapOf("errMsg" to event.errorMsg)
        if (!params.isNullOrEmpty()) {
            eventMap.putAll(params)
        }
        DLog.eR(event.eventName, "${event.errorCode}", eventMap, PAGE, MODULE);
    }
}
