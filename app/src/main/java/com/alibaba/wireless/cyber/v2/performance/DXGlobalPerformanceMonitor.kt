/*
 * Listens to app-wide DX template and engine events and reports them as "CyberMonitor" custom
 * events under the fixed key "dx". It is not tied to a CyberContext. The events are engine build
 * time, pre-download start and change, and per-template download success or failure. Every handler
 * is gated by isDxMonitorEnable("dx") and isSampled() before a string map is built. Hooks not
 * overridden here keep the no-op behaviour of EmptyCyberDXLifecycle.
 */
package com.alibaba.wireless.cyber.v2.performance

import com.alibaba.wireless.cyber.v2.common.DXDownloadState
import com.alibaba.wireless.cyber.v2.common.isSampled
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberDXLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * 1、记录模板下载成功、失败情况
 * 2、记录构建 engine 耗时
 * 3、记录模板预下载情况
 */
class DXGlobalPerformanceMonitor : EmptyCyberDXLifecycle() {
    override val name: String get() {
        return "DXGlobalPerformanceMonitor"
    }

    override fun onEngineBuilt(biz: String, subBiz: String?, consumeTime: Long) {
        // The switch key is the constant "dx", so the caller's biz does not decide whether this is
        // reported.
        if (!CyberConfigCenter.isDxMonitorEnable("dx") || !isSampled()) {
            return
        }
        val properties: MutableMap<String, String> = hashMapOf("stage" to "onEngineBuilt")
        properties["biz"] = biz
        // Records the subBiz name, or "" when it is absent
        properties["subBiz"] = subBiz ?: ""
        // Reported as a decimal string in whatever unit the caller measured.
        properties["consumeTime"] = consumeTime.toString()
        DataTrack.getInstance()
            .customEvent("dx", "CyberMonitor", properties)
    }

    override fun onPreDownloadTemplateStarted(templates: Set<Template>) {
        if (!CyberConfigCenter.isDxMonitorEnable("dx") || !isSampled()) {
            return
        }
        val properties: MutableMap<String, String> = hashMapOf(
            "stage" to "onPreDownloadTemplateStarted",
        )
        // The whole set is flattened with toString(), so the reported text depends on
        // Template.toString() and the set's iteration order.
        properties["templateStr"] = templates.toString()
        DataTrack.getInstance()
            .customEvent("dx", "CyberMonitor", properties)
    }

    override fun onPreDownloadTemplateChanged(templates: String?) {
        if (!CyberConfigCenter.isDxMonitorEnable("dx") || !isSampled()) {
            return
        }
        val properties: MutableMap<String, String> = hashMapOf(
            "stage" to "onPreDownloadTemplateChanged",
        )
        // toString() on a nullable String yields "null" for a null argument, so the map always
        // gets a value.
        properties["template"] = templates.toString()
        DataTrack.getInstance()
            .customEvent("dx", "CyberMonitor", properties)
    }

    /**
     * Success and failure send the same fields and differ only in "stage". The reason records the
     * DXDownloadState behind the download.
     */
    override fun onDownloadTemplateSucceed(
        template: DXTemplateItem,
        reason: DXDownloadState
    ) {
        if (!CyberConfigCenter.isDxMonitorEnable("dx") || !isSampled()) {
            return
        }
        val properties: MutableMap<String, String> = hashMapOf(
            "stage" to "onDownloadTemplateSucceed",
        )
        properties["template"] = template.name
        properties["version"] = template.version.toString()
        properties["reason"] = reason.toString()
        DataTrack.getInstance()
            .customEvent("dx", "CyberMonitor", properties)
    }

    override fun onDownloadTemplateFailed(
        template: DXTemplateItem,
        reason: DXDownloadState
    ) {
        if (!CyberConfigCenter.isDxMonitorEnable("dx") || !isSampled()) {
            return
        }
        val properties: MutableMap<String, String> = hashMapOf(
            "stage" to "onDownloadTemplateFailed",
        )
        properties["template"] = template.name
        properties["version"] = template.version.toString()
        properties["reason"] = reason.toString()
        DataTrack.getInstance()
            .customEvent("dx", "CyberMonitor", properties)
    }

}
