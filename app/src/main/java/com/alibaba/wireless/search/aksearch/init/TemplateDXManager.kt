/*
 * Keeps the last known version and URL of the dinamic "__grid_new_search_offer_v2" template,
 * loaded from DXDataManager on first use, and uses them to warm up the DX renderer.
 * cacheDXTemplateInfo updates and persists those values when a search result carries a different
 * template. Separately, prefetchPic preloads cover pictures through Phenix when the Orange config
 * allows it, and records the outcome in the prefetchPic flag.
 */
package com.alibaba.wireless.search.aksearch.init

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.DXRenderer
import com.alibaba.wireless.cyber.v2.component.IComponentRenderer
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.util.AppUtil
import com.taobao.orange.OrangeConfig
import com.taobao.phenix.intf.Phenix

/**
 * 统一管理dx相关的逻辑
 */

object TemplateDXManager {
    /**
     * Reset to false at the start of each prefetchPic call and set to true only after at least one
     * picture URL has been handed to Phenix.
     */
    var prefetchPic = false
    /**
     * Replaced in init by the cached version, and later by cacheDXTemplateInfo.
     */
    private var version = "123"
    private var templateUrl = ""
    private var dxDataManager = DXDataManager.getInstance(AppUtil.getApplication())

    init {
        //获取缓存里老的setting信息
        version = dxDataManager.getVersion()
        templateUrl = dxDataManager.getTemplateUrl() ?: ""
    }

    fun prerender(newRender: Boolean = false) {
        // 预加载
        prerenderDX()
    }

    private fun prerenderDX() {
        // The range 0..6 is inclusive, so seven prerender requests are made with the same
        // template; if no "dinamic" renderer is registered, nothing happens.
        for (i in 0..6) {
            val renderer: IComponentRenderer<*>? = ComponentRenderer.get("dinamic")
            if (renderer != null) {
                // Uses the cached templateUrl and version, so prerendering reflects whatever init
                // or the latest cacheDXTemplateInfo call stored.
                val template = Template("", "dinamic", "__grid_new_search_offer_v2", templateUrl, version, null, null, null)
                (renderer as DXRenderer).preRender(AppUtil.getApplication(), "search", "", template)
            }
        }

    }

    fun prefetchPic(data: List<Component>) {
        prefetchPic = false
        val config = OrangeConfig.getInstance().getConfigs("android_search_result_pic_prefetch")
        // A missing or empty config turns prefetch off; otherwise only an explicit "false" for
        // enable does, so an absent key leaves it on.
        if (config == null || config.isEmpty()) {
            return
        }
        val enable = config["enable"]
        if ("false" == enable) {
            return
        }

        val items: MutableList<String> = mutableListOf()
        // An exception while reading any component's JSON abandons the whole prefetch and leaves
        // the flag false.
        try {
            // Components without a complete data.grid.cover.pic path are skipped rather than
            // failing.
            data.iterator().forEach { component ->
                component.data?.getJSONObject("data")
                    ?.getJSONObject("grid")
                    ?.getJSONObject("cover")
                    ?.getString("pic")?.let { pic ->
                        items.add(pic)
                    }
            }
        } catch (e: java.lang.Exception) {
            return
        }
        if (items.isEmpty()) {
            return
        }
        Phenix.instance().preload("search_result", items)
        prefetchPic = true
    }




    /**
     * 缓存DX template的version和templateUrl，两个值任一发生变化时更新并保存
     */
    fun cacheDXTemplateInfo(components: List<Component>) {
        for (component in components) {
            if (component.template.renderType == "dinamic" && component.template.componentType == "__grid_new_search_offer_v2") {
                val newTemplateUrl = component.template.templateUrl
                val newVersion = component.template.version
                // Example: cached version "1", component version "2", same URL, so both fields are
                // replaced and saved and the loop stops; a matching component with unchanged
                // values lets the loop continue.
                if (newTemplateUrl != templateUrl || newVersion != version) {
                    version = newVersion
                    templateUrl = newTemplateUrl
                    saveDXInfo(version, templateUrl)
                    break
                }
            }
        }
    }

    private fun saveDXInfo(version: String, templateUrl: String) {
        dxDataManager.saveVersion(version)
        dxDataManager.saveTemplateUrl(templateUrl)
    }
}
