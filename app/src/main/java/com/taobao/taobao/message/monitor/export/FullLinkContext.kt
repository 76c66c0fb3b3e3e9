/*
 * Mutable state carried between the reported steps of one trace.
 */
package com.taobao.taobao.message.monitor.export

data class FullLinkContext(var typeId: Int, var traceType: String, var subTraceType: String, var traceId: String,
                           var lastStepId: String, var userId: String, var needPersistence: Boolean, var needLocalMonitor: Boolean) {

    /**
     * Defaults: typeId -1, empty strings, persistence on, local monitor off.
     */
    constructor() : this(-1, "", "", "", "", "", true, false)
}
