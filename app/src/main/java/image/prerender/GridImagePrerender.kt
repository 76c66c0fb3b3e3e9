/*
 * Keeps the stored grid offer template URL and version in step with incoming components,
 * prefetches their cover images and warms the dinamic renderer with that template. The fields
 * start from the persisted preferences. updateTemplate changes both the fields and the
 * preferences, while prerenderTemplates reads whatever values are current when it runs, so calling
 * updateTemplate first makes prerendering use the newest template. cacheCoverImages sets a flag
 * that isImagesCached reports, and nothing here resets it.
 */
package image.prerender

import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.component.DXRenderer
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.util.AppUtil
import imageloader.ImageLoader2

object GridImagePrerender {
    private val prefs: PrerenderPrefs = PrerenderPrefs.getInstance(AppUtil.getApplication())
    private var version = prefs.version
    private var templateUrl = prefs.templateUrl.orEmpty()
    private var imagesCached = false

    // Stores the first grid offer template whose URL or version differs from the saved one.
    fun updateTemplate(components: List<Component>) {
        components.forEach { component ->
            if (component.template.renderType == "dinamic" &&
                component.template.componentType == "__grid_image_search_offer"
            ) {
                val newTemplateUrl = component.template.templateUrl
                val newVersion = component.template.version
                // A change in either the URL or the version counts as new, and toLong throws if
                // the version string is not numeric.
                if (newTemplateUrl != templateUrl || newVersion.toLong() != version) {
                    version = newVersion.toLong()
                    templateUrl = newTemplateUrl

                    prefs.apply {
                        this.version = GridImagePrerender.version
                        this.templateUrl = newTemplateUrl
                    }
                    // Leaves at the first changed match, so later matching components are not
                    // checked.
                    return
                }
            }
        }
    }

    fun isImagesCached(): Boolean = imagesCached

    fun cacheCoverImages(components: List<Component>) {
        val cacheUrls = try {
            components.mapNotNull { component ->
                component.data?.getJSONObject("data")
                    ?.getJSONObject("grid")
                    ?.getJSONObject("cover")
                    ?.getString("pic")
            }
        } catch (e: Exception) {
            // Any exception while reading the nested JSON drops the whole batch and leaves
            // imagesCached unchanged.
            return
        }

        if (cacheUrls.isNotEmpty()) {
            ImageLoader2.getInstance().prefetch(cacheUrls)
            // Set only when at least one URL was found; components lacking data.grid.cover.pic are
            // skipped by mapNotNull.
            imagesCached = true
        }
    }

    fun prerenderTemplates() {
        // Makes seven prerender calls with the same template, and each iteration does nothing if
        // no dinamic renderer is registered.
        repeat(7) {
            ComponentRenderer.get("dinamic")?.let { renderer ->
                val template = com.alibaba.wireless.cyber.v2.model.Template(
                    "",
                    "dinamic",
                    "__grid_image_search_offer",
                    templateUrl,
                    version.toString(),
                    null,
                    null,
                    null
                )

                (renderer as DXRenderer).preRender(
                    AppUtil.getApplication(),
                    "search",
                    "",
                    template
                )
            }
        }
    }
}
