/*
 * Reports view-holder cache put, get and hit events and same-node bindings as custom analytics
 * events through DataTrack, tagged "CyberMonitor" and keyed by the context's bizKey. Each
 * reporting handler first checks the biz monitor switch from CyberConfigCenter and then
 * isSampled(), returning early if either fails. It then sends a string map whose "stage" entry
 * names the handler. The big-core binding and CPU boost hooks do nothing.
 */
package com.alibaba.wireless.cyber.v2.performance

import com.alibaba.wireless.cyber.v2.common.isSampled
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberPerformanceLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.ut.DataTrack

class CyberPerformanceMonitor(private val cyberContext: CyberContext) : ICyberPerformanceLifecycle {

    companion object {
        /**
         * Needs no CyberContext, so the event key is built from its arguments: biz "home" and
         * subBiz "feed" give "home#feed". Only the monitor switch is checked here; sampling is not
         * applied.
         */
        fun onReadProtocolCacheError(biz: String, subBiz: String, errMsg: String) {
            if (CyberConfigCenter.isCyberMonitorEnable(biz)) {
                val properties = hashMapOf(
                    "stage" to "onReadProtocolCacheError",
                    "errMsg" to errMsg
                )
                DataTrack.getInstance()
                    .customEvent("$biz#$subBiz", "CyberMonitor", properties)
            }
        }
    }

    override val name: String get() {
        return "CyberPerformanceMonitor"
    }

    override fun onBindBigCore(index: Int) {
    }

    override fun onBoostCpu(enable: Boolean) {
    }

    override fun onBindSameNode(index: Int, node: Any) {
        // The switch is checked first, so isSampled() is not evaluated when monitoring is off for
        // this biz.
        if (!CyberConfigCenter.isCyberMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }
        val properties = hashMapOf(
            "stage" to "onBindSameNode",
        )
        properties["index"] = index.toString()
        // A Component with a template reports its componentType, or "null" when that is null. Any
        // other node, including a Component without a template, reports its toString().
        if (node is Component && node.template != null) {
            val componentType = node.template.componentType
            properties["node"] = componentType ?: "null"
        } else {
            properties["node"] = node.toString()
        }
        DataTrack.getInstance()
            .customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }

    override fun onPutViewHolderCache(viewType: Int, template: String?) {
        if (!CyberConfigCenter.isCyberMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }
        val properties = hashMapOf(
            "stage" to "onPutViewHolderCache",
        )
        properties["viewType"] = viewType.toString()
        // A null or empty template becomes the literal "null", so the map holds a non-null String
        // in every case.
        properties["template"] = if (template.isNullOrEmpty()) "null" else template
        DataTrack.getInstance().customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }

    /**
     * Only viewType is known at lookup time; the put and hit events also carry the template.
     */
    override fun onGetViewHolderCache(viewType: Int) {
        if (!CyberConfigCenter.isCyberMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }
        val properties = hashMapOf(
            "stage" to "onGetViewHolderCache",
        )
        properties["viewType"] = viewType.toString()
        DataTrack.getInstance().customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }

    override fun onHitViewHolderCache(viewType: Int, template: String?) {
        if (!CyberConfigCenter.isCyberMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }
        val properties = hashMapOf(
            "stage" to "onHitViewHolderCache",
        )
        properties["viewType"] = viewType.toString()
        properties["template"] = if (template.isNullOrEmpty()) "null" else template
        DataTrack.getInstance().customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }

}
