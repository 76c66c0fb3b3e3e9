/*
 * Keeps one component renderer per render type and sends template downloads to them. The
 * "dinamic3" entry is a CachedComponentRenderer when the dinamic tool setting is on and a
 * DinamicComponentRenderer otherwise, and "native" maps to NativeComponentRenderer. Both are built
 * once, in the constructor. fetchTemplates sorts components into two template lists and passes
 * each non-empty list, with the same callback, to the renderer under its key.
 */
package app.cyber.render

import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.renderer.CyberDXTemplateItem
import com.alibaba.wireless.cyber.renderer.IComponentRenderer
import com.alibaba.wireless.roc.debug.DinamicSettings
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import app.cyber.cache.CyberLiveConfig

class RendererRegistry(engineName: String, val logicProvider: CyberLiveConfig?) {

    val renderers = HashMap<String, IComponentRenderer>()

    init {
        renderers.put(
            "dinamic3",
            if (DinamicSettings.isDinamicToolOpen) {
                CachedComponentRenderer(engineName, logicProvider?.logicList)
            } else DinamicComponentRenderer(engineName, logicProvider?.logicList)
        )
        renderers.put("native", NativeComponentRenderer())
    }

    fun fetchTemplates(componentList: List<ComponentProtocol>?, callback: FetchCallback) {
        val templateListV2 = ArrayList<DXTemplateItem>()
        val templateListV3 = ArrayList<DXTemplateItem>()
        // A null componentList throws here. A native component adds its direct children of type
        // dinamic2 or dinamic3, but not deeper descendants. Components of any other type add
        // nothing.
        for (component in componentList!!) {
            when (component.realRenderType) {
                "native" -> {
                    component.children?.forEach {
                        when (it.realRenderType) {
                            "dinamic2" -> templateListV2.add(toTemplateItem(it))
                            "dinamic3" -> templateListV3.add(toTemplateItem(it))
                            else -> {}
                        }
                    }
                }
                "dinamic3" ->  templateListV3.add(toTemplateItem(component))
                "dinamic2" -> templateListV2.add(toTemplateItem(component))
            }
        }

        // Each list goes to the renderer stored under its key. When the map holds no renderer
        // under that key, the list is not fetched.
        if (templateListV2.isNotEmpty()) {
            get("dinamic2")?.fetchTemplate(templateListV2, callback)
        }
        if (templateListV3.isNotEmpty()) {
            get("dinamic3")?.fetchTemplate(templateListV3, callback)
        }
    }

    fun toTemplateItem(componentProtocol: ComponentProtocol): DXTemplateItem {
        val item = CyberDXTemplateItem(componentProtocol)
        item.name = componentProtocol.componentType
        componentProtocol.templateVersion?.let {
            // A non-numeric templateVersion leaves the item's version unset here.
            it.toLongOrNull()?.let { version -> item.version = version }
        }
        item.templateUrl = componentProtocol.templateUrl
        return item
    }

    operator fun get(rendererType: String): IComponentRenderer? {
        return renderers[rendererType]
    }
}
