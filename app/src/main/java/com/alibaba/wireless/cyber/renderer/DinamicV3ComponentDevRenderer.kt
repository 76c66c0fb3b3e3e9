/*
 * This is the dev-tool variant of the dinamic3 renderer, which ComponentRendererManager picks when
 * DinamicSettings.isDinamicToolOpen is true. After the base class builds each template item, the
 * item is replaced by whatever pelriToEngine.fetchTemplate returns for it, when that result is
 * non-null.
 */
package com.alibaba.wireless.cyber.renderer

import com.alibaba.wireless.cyber.di.logic.ILogicBuilder
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.taobao.android.dinamicx.template.download.DXTemplateItem

class DinamicV3ComponentDevRenderer(
    engineKey: String,
    logicImplList: List<ILogicBuilder>? = emptyList(),
) : DinamicV3ComponentRenderer(engineKey, logicImplList) {

    override fun getDinamicTemplateItem(protocol: ComponentProtocol): DXTemplateItem {
        var dinamicTemplateItem = super.getDinamicTemplateItem(protocol)
        // Use the engine's available template, falling back to the requested one
        dinamicTemplateItem = pelriToEngine.fetchTemplate(dinamicTemplateItem) ?: dinamicTemplateItem
        return dinamicTemplateItem
    }
}
