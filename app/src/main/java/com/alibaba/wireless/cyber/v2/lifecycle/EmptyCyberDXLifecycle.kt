/*
 * No-op implementation of ICyberDXLifecycle in which every callback has an empty body. Because the
 * class is open, a subclass can override only the events it needs and inherit silent handling for
 * the rest.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.DXDownloadState
import com.alibaba.wireless.cyber.v2.model.Template
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode

open class EmptyCyberDXLifecycle : ICyberDXLifecycle {
    /**
     * Fixed identifier. Subclasses that do not override it all report this same name.
     */
    override val name: String
        get() = "EmptyCyberDXLifecycle"

    /**
     * The four onRegister overloads differ only in the type of object being registered: event
     * handler, data parser, widget node builder or ability builder. All of them ignore their
     * arguments.
     */
    override fun onRegister(
        biz: String,
        isPreDownload: String?,
        version: Long,
        eventHandler: IDXEventHandler
    ) {
    }

    override fun onRegister(
        biz: String,
        isPreDownload: String?,
        version: Long,
        DXDataParser: IDXDataParser
    ) {
    }

    override fun onRegister(
        biz: String,
        isPreDownload: String?,
        version: Long,
        dxWidgetNodeBuilder: IDXBuilderWidgetNode
    ) {

    }

    override fun onRegister(
        biz: String,
        isPreDownload: String?,
        version: Long,
        baseAbility: AKIBuilderAbility<Any>
    ) {
    }

    override fun onPreDownloadTemplateChanged(templateName: String?) {
    }

    /**
     * Takes the list of templates about to download, and does nothing with it.
     */
    override fun onDownloadTemplateStarted(templates: ArrayList<DXTemplateItem>) {
    }

    override fun onPreDownloadTemplateStarted(templates: Set<Template>) {
    }

    /**
     * Success and failure both carry a DXDownloadState, but this class drops both.
     */
    override fun onDownloadTemplateSucceed(template: DXTemplateItem, reason: DXDownloadState) {
    }

    override fun onDownloadTemplateFailed(template: DXTemplateItem, reason: DXDownloadState) {
    }

    override fun onPreRenderTemplateFinished(template: DXTemplateItem, time: Long) {
    }

    override fun onEngineBuilt(biz: String, version: String?, time: Long) {
    }
}
