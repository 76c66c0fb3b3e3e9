/*
 * Holds the template URL and version for the "__grid_image_search_offer" component in memory,
 * loaded once from DXDataManager, and uses them to prerender that template through the renderer
 * registered as "dinamic". cacheDXTemplateInfo compares templates from search results with the
 * cached pair and, on a difference, updates memory and storage, so later prerender calls use the
 * newer template. prefetchPic separately preloads cover images from result components via Phenix
 * and records in a flag that it did.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.opt

import android.text.TextUtils
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.DXRenderer
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.util.AppUtil
import com.taobao.phenix.intf.Phenix

/**
 *@describe:dx相关缓存逻辑
 */
object TemplateDXManager {

    // 存储cyber目录下请求的接口数据是否有图片
    private var prefetchPic = false
    private lateinit var dxDataManager:DXDataManager
    private var version = 22L
    private var templateUrl = ""

    init {
        // The object's init runs on first access, so the application must already be available or
        // the !! throws.
        dxDataManager = DXDataManager.getInstance(AppUtil.getApplication()!!)
        version = dxDataManager.getVersion()
        templateUrl = dxDataManager.getTemplateUrl()?:""
    }

    fun getPrefetchPic(): Boolean {
        return prefetchPic
    }

    fun setPrefetchPic(prefetchPic: Boolean) {
        this.prefetchPic = prefetchPic
    }

    // dx预渲染
    fun prerender() {
        prerenderDX()
    }

    // dx预渲染缓存
    private fun prerenderDX() {
        // Issues preRender seven times with the same template; each round is skipped if no
        // renderer is registered under "dinamic" at that moment.
        repeat(7) {
            val renderer = ComponentRenderer.get("dinamic")
            if (renderer != null) {
                (renderer as DXRenderer).preRender(
                    AppUtil.getApplication()!!, "search", "", Template(
                        "",
                        "dinamic",
                        "__grid_image_search_offer",
                        templateUrl,
                        version.toString(),
                        null,
                        null,
                        null
                    )
                )
            }
        }
    }

    // 图片预加载
    fun prefetchPic(data: Any) {
        val list = mutableListOf<String>()
        try {
            // If the cast or a later read fails, the exception is caught and the whole batch
            // returns with nothing preloaded.
            data as List<Component>
            data.forEach {
                val grid = it.getData()?.getJSONObject("data")?.getJSONObject("grid")
                val cover = grid?.getJSONObject("cover")
                val picUrl = cover?.getString("pic")
                // A null at any level of data.grid.cover.pic skips only this component.
                if (picUrl != null) {
                    list.add(picUrl)
                }
            }
        } catch (e: Exception) {
           return
        }
        // When no URL was found, nothing is preloaded and the flag keeps its previous value.
        if (list.isEmpty()) {
            return
        }
        Phenix.instance()
            .preload("image_search_result", list)
        prefetchPic = true
    }

    // 缓存dx templateUrl和version
    fun cacheDXTemplateInfo(components: List<Component>) {
        for (component in components) {
            // Only components that are rendered by "dinamic" and have the
            // "__grid_image_search_offer" type are compared.
            if (component.getTemplate().getRenderType() != "dinamic"
                || component.getTemplate().getComponentType() != "__grid_image_search_offer") {
                continue
            }
            val url = component.getTemplate().getTemplateUrl()
            val target = component.getTemplate().getVersion()
            // Example: with cached version 22 and the same URL, a component reporting "22" is
            // skipped, while "23" or a different URL replaces both values; a non-numeric version
            // makes toLong throw.
            if (TextUtils.equals(url, templateUrl) && target.toLong() == version) {
                continue
            }
            version = target.toLong()
            templateUrl = url
            saveDXInfo(version, templateUrl)
            // Stops after the first changed component, so each call saves at most one update.
            break
        }
    }

    // 存储dx信息
    private fun saveDXInfo(version: Long, templateUrl: String){
        dxDataManager.saveVersion(version)
        dxDataManager.saveTemplateUrl(templateUrl)
    }
}
