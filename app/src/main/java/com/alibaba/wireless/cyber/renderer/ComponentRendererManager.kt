/*
 * Maps renderer-type keys to renderers and batches template downloads for a list of component
 * protocols. Top-level components and the direct children of native ones are sorted into dinamic2
 * and dinamic3 template lists. Each non-empty list is then fetched through the renderer registered
 * for that type, and both fetches share one callback.
 */
package com.alibaba.wireless.cyber.renderer

import com.alibaba.wireless.cyber.di.DefaultLiveConfig
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.roc.debug.DinamicSettings
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.cyber.render.FetchCallback

/**
 * The constructor fills only the dinamic3 and native entries. Until register is called with the
 * dinamic2 key, get returns null for it, so collected dinamic2 templates are skipped.
 */
class ComponentRendererManager(engineKey: String, val config: DefaultLiveConfig? = null) {

    /**
     * Keys are the RENDERER_TYPE_* strings, and registering an existing key replaces its renderer.
     */
    private val rendererMap = HashMap<String, IComponentRenderer>()

    init {
        // The dev renderer is chosen once, here, so later changes to DinamicSettings do not affect
        // this instance.
        rendererMap[RENDERER_TYPE_DINAMIC3] =
            if (DinamicSettings.isDinamicToolOpen)
                DinamicV3ComponentDevRenderer(engineKey, config?.logicList)
            else
                DinamicV3ComponentRenderer(engineKey, config?.logicList)
        rendererMap[RENDERER_TYPE_NATIVE] = NativeComponentRenderer()
    }

    fun get(rendererType: String): IComponentRenderer? {
        return rendererMap[rendererType]
    }

    fun register(rendererType: String, renderer: IComponentRenderer) {
        rendererMap[rendererType] = renderer
    }

    /**
     * A null list, or one holding only unknown types, triggers no fetch and leaves the callback
     * uncalled.
     */
    fun downloadTemplate(componentProtocols: List<ComponentProtocol>?, callback: FetchCallback) {
        val dinamicV2Component2 = arrayListOf<DXTemplateItem>()
        val dinamicV3Component3 = arrayListOf<DXTemplateItem>()
        componentProtocols?.forEach {
            when (it.getRealRenderType()) {
                RENDERER_TYPE_DINAMIC2 -> dinamicV2Component2.add(getDinamicTemplateItem(it))
                RENDERER_TYPE_DINAMIC3 -> dinamicV3Component3.add(getDinamicTemplateItem(it))
                // Native components contribute the templates of their dynamic children
                RENDERER_TYPE_NATIVE -> groupTemplate(it.getChildren(), dinamicV2Component2, dinamicV3Component3)
            }
        }
        if (dinamicV2Component2.isNotEmpty()) {
            get(RENDERER_TYPE_DINAMIC2)?.fetchTemplate(dinamicV2Component2, callback)
        }
        if (dinamicV3Component3.isNotEmpty()) {
            get(RENDERER_TYPE_DINAMIC3)?.fetchTemplate(dinamicV3Component3, callback)
        }
    }

    /**
     * This looks one level down only: a child's own children, and native or unknown children, add
     * nothing.
     */
    private fun groupTemplate(
        componentProtocols: List<ComponentProtocol>?,
        dinamicV2Component2: ArrayList<DXTemplateItem>,
        dinamicV3Component3: ArrayList<DXTemplateItem>
    ) {
        componentProtocols?.forEach {
            when (it.getRealRenderType()) {
                RENDERER_TYPE_DINAMIC2 -> dinamicV2Component2.add(getDinamicTemplateItem(it))
                RENDERER_TYPE_DINAMIC3 -> dinamicV3Component3.add(getDinamicTemplateItem(it))
            }
        }
    }

    /**
     * For example, version "3" sets version 3, while "1.2" or null leaves the item's default.
     */
    private fun getDinamicTemplateItem(protocol: ComponentProtocol): DXTemplateItem {
        val item = CyberDXTemplateItem(protocol)
        item.name = protocol.getComponentType()
        // Version is set only when the protocol supplies a numeric one.
        protocol.getTemplateVersion()?.toLongOrNull()?.let { item.version = it }
        item.templateUrl = protocol.getTemplateUrl()
        return item
    }
}
