/*
 * Reports native template renders and component data updates to DataTrack as "CyberMonitor" events
 * keyed by the context's bizKey. Only the two after-callbacks report. The before-callbacks do
 * nothing, so durations arrive already measured as consumeTime. Each report checks the biz's
 * native monitor switch first, then sampling.
 */
package com.alibaba.wireless.cyber.v2.performance

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.common.isSampled
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.ICyberNativeRenderLifecycle
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.ut.DataTrack

/**
 * 1、记录 native 模板渲染及数据更新耗时
 */
class NativePerformanceMonitor(private val cyberContext: CyberContext) : ICyberNativeRenderLifecycle {

    override val name: String get() {
        return "NativePerformanceMonitor"
    }

    /**
     * Empty, so no start time is recorded here.
     */
    override fun beforeRenderTemplate(template: Template?) {
    }

    override fun afterRenderTemplate(
        template: Template?,
        renderState: ViewResultState?,
        consumeTime: Long
    ) {
        if (template == null) {
            return
        }

        // A null template returns before the config and sampling checks, so nothing is sampled for
        // it.
        if (!CyberConfigCenter.isNativeMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }
        val properties: MutableMap<String, String> = hashMapOf(
            "stage" to "afterRenderTemplate",
        )
        // The template key holds the componentType, whereas the DX monitor records the template
        // name under the same key.
        properties["template"] = template.componentType
        // A missing state is recorded as an empty string rather than "null".
        properties["renderResult"] = renderState?.name ?: ""
        // Passed through as given, for example 12 becomes "12"; no unit conversion happens here.
        properties["consumeTime"] = consumeTime.toString()
        properties["renderType"] = "native"
        DataTrack.getInstance()
            .customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }

    override fun beforeUpdateData(component: Component) {
    }

    override fun afterUpdateData(
        component: Component,
        renderState: ViewResultState?,
        consumeTime: Long
    ) {
        // Unlike afterRenderTemplate there is no null guard here, because component is non-null.
        if (!CyberConfigCenter.isNativeMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }
        val properties: MutableMap<String, String> = hashMapOf(
            "stage" to "afterUpdateData",
        )
        // The update event uses the same keys as the render event, so the two can only be told
        // apart by their stage.
        properties["template"] = component.template.componentType
        properties["renderResult"] = renderState?.name ?: ""
        properties["consumeTime"] = consumeTime.toString()
        properties["renderType"] = "native"
        // The event is sent synchronously on the caller's thread; nothing is batched here.
        DataTrack.getInstance()
            .customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }

}
