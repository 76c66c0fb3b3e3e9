/*
 * Shared base bound to one user id: makes a new trace id and, only if it is colored, adds it to a
 * copy of the extension map.
 */
package com.taobao.taobao.message.monitor.helper

import com.taobao.taobao.message.monitor.MonitorUtil
import com.taobao.taobao.message.monitor.color.TraceIdFullLinkColorStrategy
import com.taobao.taobao.message.monitor.color.WhiteListColorStrategy

/**
 * 全链路抽象类
 */
abstract class AbsFullLinkHelper(protected val userId: String) {
    /**
     * True if the user is whitelisted or the id is picked by the trace-id strategy.
     */
    protected fun isColored(traceId: String): Boolean{
        return WhiteListColorStrategy.isWhiteListColored(userId) || TraceIdFullLinkColorStrategy.isTraceIdColored(traceId)
    }

    protected fun traceIdColored(extInfo: Map<String, Any>?) : Map<String, Any>{
        val traceId = MonitorUtil.uuidGenerator()
        val isColored = isColored(traceId)
        // Uncolored: input returned unchanged, no trace_id.
        if(!isColored){
            return extInfo?: mutableMapOf()
        }
        return mutableMapOf<String, Any>().apply {
            extInfo?.let {
                putAll(it)
            }
            put("trace_id", "_$traceId")
        }
    }
}
