/*
 * Watches template downloads for a banner and rebinds the visible page once its template arrives.
 * When a downloaded template's componentType matches templateName, it finds the banner item at the
 * pager's current position and posts refreshBannerItem to a handler. That method binds the item
 * into the container only under three conditions: isDX() is true, the item uses the same template,
 * and the adapter has no view stored for that template yet. After that single bind, it unregisters
 * this lifecycle.
 */
package detail

import android.view.ViewGroup
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.lifecycle.EmptyCyberViewLifecycle
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.detail_ng.components.bigimagev2.BannerPagerAdapter
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.BannerItemModel
import com.alibaba.wireless.util.Handler_

class BannerTemplateLifecycle(cyberContext: CyberContext, templateName: String, adapter: BannerPagerAdapter, container: ViewGroup) : EmptyCyberViewLifecycle(cyberContext) {
    private val adapter: BannerPagerAdapter
    private val container: ViewGroup
    private val cyberContext: CyberContext
    private val templateName: String
    override fun onTemplateDownloadSucceed(template: Template?) {
        super.onTemplateDownloadSucceed(template)
        if (templateName == template?.componentType) {
            // Without a view pager the position becomes -1, and that value goes unchanged to
            // findBannerItemInPosition and bindItem.
            val currentItem = adapter.viewPager?.currentItem
            val finalCurrentItem: Int = if (currentItem != null) {
                currentItem
            } else {
                -1
            }
            val item = adapter.requireData().findBannerItemInPosition(finalCurrentItem)
            // The bind is posted to run later, outside the download callback. this is passed so
            // the static helper can unregister this observer.
            Handler_.getHandler().post(Runnable { refreshBannerItem(item, templateName, adapter, container, finalCurrentItem, cyberContext, this) })
        }
    }

    companion object {
        private fun refreshBannerItem(item: BannerItemModel?, templateName: String, adapter: BannerPagerAdapter, container: ViewGroup, finalCurrentItem: Int, cyberContext: CyberContext, lifecycle: BannerTemplateLifecycle) {
            // Checking templateViews for null stops a template view that already exists from being
            // bound again.
            if (item != null && item.isDX() &&
                templateName == item.templateName &&
                adapter.templateViews.get(templateName) == null
            ) {
                adapter.bindItem(container, finalCurrentItem, item)
                // Unregistering after the bind stops later downloads from repeating it. If any
                // condition fails, the observer stays registered and a later download can try
                // again.
                cyberContext.lifecycle.viewLifecycle.unregisterObserver(lifecycle)
            }
        }
    }

    override val name: String
        get() = "ODBannerViewLifeCycle"

    /**
     * The private fields are filled from the constructor parameters of the same names.
     */
    init {
        this.templateName = templateName
        this.adapter = adapter
        this.container = container
        this.cyberContext = cyberContext
    }
}
