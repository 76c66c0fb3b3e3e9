/*
 * Returns a fresh trace id, prefixed with an underscore when the base class's coloring check
 * selects it.
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.taobao.message.monitor.MonitorUtil

class TraceIdGenerateHelper(userId: String) : AbsFullLinkHelper(userId) {
    fun getTraceId(): String{
        val traceId = MonitorUtil.uuidGenerator()
        val isColored = isColored(traceId)
        return if(isColored) "_$traceId" else traceId
    }
}
