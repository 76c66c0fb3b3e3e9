/*
 * Hosts the title bar's RightFilterView inside a pop-up page window. When the window asks for its
 * content container, the filter view is detached from any earlier parent and added to the root
 * container. Showing the window then asks the filter view to handle its currently visible items.
 */
package com.alibaba.wireless.aisearch.view.bar

import android.os.Handler
import android.view.ViewGroup
import com.alibaba.wireless.aisearch.view.title.AISearchTitleView
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterView
import com.alibaba.wireless.popwindow.container.DefaultPageContainer
import com.alibaba.wireless.popwindow.core.PopWindowConfig

class RightFilterPageContainer(
    handler: Handler,
    config: PopWindowConfig,
    val view: AISearchTitleView,
    s: String?
) : DefaultPageContainer(s, handler, config) {
    override fun contentContainerView(): ViewGroup {
        val rootContainer: ViewGroup = super.contentContainerView()
        val filterView: RightFilterView? = view.rightFilterView
        // A View can have only one parent, and a new window is built on each open while the same
        // filter view is reused. The view is therefore removed from the previous window's
        // container first, because adding a view that still has a parent throws.
        val viewGroup: ViewGroup? = filterView?.getParent() as ViewGroup?
        if (viewGroup != null) {
            viewGroup.removeView(view.rightFilterView)
        }
        rootContainer.addView(view.rightFilterView)
        return rootContainer
    }

    override fun onShow() {
        super.onShow()
        if (null != view.rightFilterView) {
            view.rightFilterView?.handleCurrentVisibleItems()
        }
    }

    override fun onDismiss() {
        
    }

    override fun getEventHash(): Int {
        return 0
    }

    override fun getRenderHand(): Any? {
        return null
    }
}
