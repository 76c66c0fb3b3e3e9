/*
 * Carries a typed user query over a start and end time, exposing userId as uid and the optional
 * notifyId for IDragParam.
 */
package com.taobao.taobao.message.monitor.model

class FullLinkDragParam(val typeId: Int, val traceType: String?, val userId: String, val startTime: Long, val endTime: Long, val notifyId: String?) :
    IDragParam {

    override val uid: String
        get() = userId

    override fun notifyId(): String? {
        return notifyId
    }
}
