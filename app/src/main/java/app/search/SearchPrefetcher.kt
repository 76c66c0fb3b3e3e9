/*
 * Singleton holding search-page prefetch state. The v2 and v3 card template versions and URLs are
 * loaded from DxTemplateConfig on first access. updateTemplates replaces them and persists the
 * changes through reportVersions. preRenderTemplates reads the v3 pair, so calling updateTemplates
 * first makes pre-rendering use the newest v3 template. prefetchImages sends cover picture URLs to
 * ImageLoader2 and records in prefetched whether it did so.
 */
package app.search

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.DXRenderer
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.util.AppUtil
import com.taobao.orange.OrangeConfig
import imageloader.ImageLoader2

/**
 * 搜索页预加载：
 * - 动态模板版本：比较组件中的模板版本，有变化时持久化
 * - 图片预加载：提取当前页组件 data.grid.cover.pic，交给图片加载器预取
 * - 模板预渲染：提前用 DXRenderer 预渲染 v3 搜索卡片模板
 */
object SearchPrefetcher {

    val cache = DxTemplateConfig(AppUtil.getApplication())
    /**
     * The defaults apply only when the cache returns null, and the first comparison in
     * updateTemplates runs against them.
     */
    var templateVersion = cache.getVersion() ?: "123"
    var templateUrl = cache.getTemplateUrl() ?: ""
    var templateVersionV3 = cache.getV3Version() ?: "11"
    var templateUrlV3 = cache.getV3TemplateUrl() ?: ""
    var prefetched = false

    /**
     * 比较组件中的模板版本，有变化时更新并持久化。
     */
    fun updateTemplates(components: List<Component>) {
        for (component in components) {
            // Other render types are skipped, and so are dinamic components whose componentType
            // matches neither branch.
            if (component.template.renderType == "dinamic") {
                val newTemplateUrl = component.template.templateUrl
                val newVersion = component.template.version
                when (component.template.componentType) {
                    "__grid_new_search_offer_v2" -> {
                        // The pair is persisted when either the URL or the version differs; for
                        // example, the same URL with version 124 instead of 123 still rewrites
                        // both fields.
                        if (newTemplateUrl == templateUrl && newVersion == templateVersion) continue
                        templateVersion = newVersion
                        templateUrl = newTemplateUrl
                        reportVersions("version", templateVersion, "template_url", templateUrl)
                    }
                    "__grid_new_search_offer_v3" -> {
                        if (newTemplateUrl == templateUrlV3 && newVersion == templateVersionV3) continue
                        templateVersionV3 = newVersion
                        templateUrlV3 = newTemplateUrl
                        reportVersions("v3_version", templateVersionV3, "v3_template_url", templateUrlV3)
                    }
                }
            }
        }
    }

    /**
     * 用 DXRenderer 提前预渲染 v3 搜索卡片模板（7 次）。
     */
    fun preRenderTemplates() {
        val renderer = ComponentRenderer.get("dinamic") ?: return
        if (renderer !is DXRenderer) return
        val context = AppUtil.getApplication()
        // Each of the seven passes builds a new Template from the current v3 URL and version.
        repeat(7) {
            val v3Template = Template(
                "", "dinamic", "__grid_new_search_offer_v3", templateUrlV3, templateVersionV3, null, null, null
            )
            renderer.preRender(context, "search", "", v3Template)
        }
    }

    /**
     * 从当前页组件中提取图片地址预加载图片。
     */
    fun prefetchImages(data: List<Component>) {
        // The flag is reset first so that every early return below leaves isPrefetched reporting
        // false.
        prefetched = false
        val configs = OrangeConfig.getInstance().getConfigs("android_search_result_pic_prefetch")
        if (configs.isNullOrEmpty()) return
        // Only the exact string "false" disables prefetching; a missing enable key lets it
        // continue.
        if (configs["enable"] == "false") return

        val list: MutableList<String?> = ArrayList()
        try {
            for (component in data) {
                val pic = component.data?.getJSONObject("data")?.getJSONObject("grid")
                    ?.getJSONObject("cover")?.getString("pic")
                if (pic != null) {
                    list.add(pic)
                }
            }
        } catch (e: Exception) {
            // Any exception discards the URLs already collected, and none are sent.
            return
        }
        if (list.isEmpty()) return
        ImageLoader2.getInstance().prefetch(list)
        // This is set only after the list has been handed to the image loader.
        prefetched = true
    }

    fun isPrefetched(): Boolean {
        return prefetched
    }

    /**
     * 版本变化后持久化字符串值。
     */
    fun reportVersions(versionKey: String, version: String, urlKey: String, url: String) {
        // Versions and URLs are written through separate cache setters.
        cache.putVersion(versionKey, version)
        cache.putValue(urlKey, url)
    }
}
