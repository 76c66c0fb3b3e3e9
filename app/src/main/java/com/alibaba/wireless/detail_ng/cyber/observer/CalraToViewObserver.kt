/*
 * Listens to view lifecycle callbacks and sends error tracking events tagged with the template's
 * componentType. One event is sent when a render ends in FAIL or FAIL_NOT_READY, and another when
 * a template download fails. Both events are skipped when the root view or its context is null.
 */
package com.alibaba.wireless.detail_ng.cyber.observer

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.detail_ng.performance.ODCriticalTrackHelper

class CalraToViewObserver(private val cyberContext: CyberContext) : EmptyCyberViewLifecycle(cyberContext) {

    override val name: String
        get() = "CalraToViewObserver"

    override fun onRenderTemplateFinished(template: Template?, renderResult: ViewResultState?) {
        // Results are matched by identity, and any other result, such as a successful render,
        // sends nothing.
        if (renderResult === ViewResultState.FAIL || renderResult === ViewResultState.FAIL_NOT_READY) {
            val context = cyberContext.cyberRoot?.context ?: return
            // 渲染失败埋点
            val param : MutableMap<String, String?> = HashMap()
            // When template is null the componentType value is stored as null, which is why the
            // map allows null values.
            param["componentType"] = template?.componentType
            ODCriticalTrackHelper.e("dx_render_fail", param, context)
        }
    }

    override fun onTemplateDownloadFailed(template: Template?) {
        val context = cyberContext.cyberRoot?.context ?: return
        // 模版下载失败
        val param : MutableMap<String, String?> = HashMap()
        param["componentType"] = template?.componentType
        ODCriticalTrackHelper.e("template_download_fail", param, context)
    }
}
