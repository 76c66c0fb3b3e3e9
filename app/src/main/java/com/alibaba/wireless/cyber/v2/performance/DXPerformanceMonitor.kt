/*
 * Reports DX template outcomes for one page context, after pre-creation and after rendering, as
 * "CyberMonitor" events keyed by the context's bizKey. Each override calls the base lifecycle
 * first. It then ignores events with no template and gates on the biz DX monitor switch and
 * sampling. Finally it merges the caller's extraInfo with fixed fields describing the template,
 * cache hit status and errors.
 */
package com.alibaba.wireless.cyber.v2.performance

import com.alibaba.wireless.cyber.v2.common.ViewResultState
import com.alibaba.wireless.cyber.v2.common.isSampled
import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberDXRenderLifecycle
import com.alibaba.wireless.ut.DataTrack
import com.taobao.android.dinamicx.DXError
import com.taobao.android.dinamicx.DXPerformInfo
import com.taobao.android.dinamicx.template.download.DXTemplateItem

/**
 * 1、记录模板渲染情况
 */
class DXPerformanceMonitor(private val cyberContext: CyberContext) : EmptyCyberDXRenderLifecycle(cyberContext) {
    override val name: String get() {
        return "DXPerformanceMonitor"
    }

    override fun afterPreCreate(
        template: DXTemplateItem?, renderState: ViewResultState,
        errorList: DXError?, performInfo: DXPerformInfo?,
        extraInfo: Map<String, String>?, hitStatus: Int
    ) {
        // The base implementation runs before any early return, so its behaviour is kept even when
        // nothing is reported.
        super.afterPreCreate(template, renderState, errorList, performInfo, extraInfo, hitStatus)

        if (template == null) {
            return
        }

        if (!CyberConfigCenter.isDxMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }

        // extraInfo is copied before the fixed keys are written, so those keys win on a clash: an
        // extraInfo "stage" entry is replaced by "afterPreCreate".
        val properties: MutableMap<String, String> = hashMapOf()
        extraInfo?.apply {
            properties.putAll(this)
        }
        properties["stage"] = "afterPreCreate"
        properties["template"] = template.name
        properties["version"] = template.version.toString()
        properties["hitStatus"] = hitStatus.toString()
        // String interpolation of a nullable value gives "null" when errorList is null, otherwise
        // the text of its dxErrorInfoList.
        properties["error"] = "${errorList?.dxErrorInfoList}"
        properties["renderState"] = renderState.toString()
        DataTrack.getInstance()
            .customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }

    /**
     * Same report as afterPreCreate, except that it carries a constant "renderType" of "dx"
     * instead of a renderState.
     */
    override fun afterRenderTemplate(
        template: DXTemplateItem?,
        errorList: DXError?,
        performInfo: DXPerformInfo?,
        extraInfo: Map<String, String>?,
        hitStatus: Int
    ) {
        super.afterRenderTemplate(template, errorList, performInfo, extraInfo, hitStatus)

        if (template == null) {
            return
        }

        if (!CyberConfigCenter.isDxMonitorEnable(cyberContext.biz) || !isSampled()) {
            return
        }

        val properties: MutableMap<String, String> = hashMapOf()
        extraInfo?.apply {
            properties.putAll(this)
        }
        properties["stage"] = "afterRenderTemplate"
        properties["template"] = template.name
        properties["version"] = template.version.toString()
        properties["hitStatus"] = hitStatus.toString()
        properties["error"] = "${errorList?.dxErrorInfoList}"
        properties["renderType"] = "dx"
        DataTrack.getInstance()
            .customEvent(cyberContext.bizKey, "CyberMonitor", properties)
    }
}
