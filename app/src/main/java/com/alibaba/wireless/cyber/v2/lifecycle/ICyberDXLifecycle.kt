/*
 * Declares callbacks for setting up the dinamicx engine: registering event handlers, data parsers,
 * widget nodes and abilities, building the engine, and downloading, pre-downloading and
 * pre-rendering templates. Each registration reports a token, an optional name and a Long cost.
 */
package com.alibaba.wireless.cyber.v2.lifecycle

import com.alibaba.wireless.cyber.v2.common.DXDownloadState
import com.alibaba.wireless.cyber.v2.model.Template
import com.taobao.android.abilitykit.AKIBuilderAbility
import com.taobao.android.dinamicx.IDXEventHandler
import com.taobao.android.dinamicx.expression.parser.IDXDataParser
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode

interface ICyberDXLifecycle {
    val name: String

    /**
     * The four onRegister overloads differ only in handler type, so the handler's static type
     * picks which one is called.
     */
    fun onRegister(token: String, name: String?, cost: Long, handler: IDXEventHandler)

    fun onRegister(token: String, name: String?, cost: Long, handler: IDXDataParser)

    fun onRegister(token: String, name: String?, cost: Long, handler: IDXBuilderWidgetNode)

    fun onRegister(token: String, name: String?, cost: Long, handler: AKIBuilderAbility<Any>)

    fun onEngineBuilt(token: String, host: String?, elapsedTime: Long)

    fun onDownloadTemplateStarted(templates: ArrayList<DXTemplateItem>)

    /**
     * type defaults to SUCCEED, so a caller may pass only the template item.
     */
    fun onDownloadTemplateSucceed(
        result: DXTemplateItem, type: DXDownloadState = DXDownloadState.SUCCEED
    )

    fun onDownloadTemplateFailed(result: DXTemplateItem, type: DXDownloadState)

    fun onPreDownloadTemplateStarted(results: Set<Template>)

    fun onPreRenderTemplateFinished(result: DXTemplateItem, elapsedTime: Long)

    fun onPreDownloadTemplateChanged(token: String?)
}
