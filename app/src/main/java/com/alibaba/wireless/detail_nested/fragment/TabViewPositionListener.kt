package com.alibaba.wireless.detail_nested.fragment

import android.view.ViewTreeObserver
import com.alibaba.wireless.detail.anim.util.UIUtil
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail_nested.page.MainPage

/**
 * Waits for the first layout pass of the tab layout to get tab 0's on-window position for the
 * "product" page's title animation, then removes itself, so it runs once per registration.
 */
class TabViewPositionListener(
    private val tabLayout: ODTabLayout,
    private val fragment: OfferDetailFragmentV2
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val tab = tabLayout.getTabViewByIndex(0) ?: return
        val activity = fragment.activity ?: return
        val tabViewRect = UIUtil.getViewPositionOnWindow(activity, tab.getmTextView())
        // Only a MainPage under the key "product" receives the tab position and the scroll
        // listener.
        val page = fragment.mNestedContainerManager?.pagerManager?.getPage("product")
        if (page is MainPage) {
            page.setTabPosition(tabViewRect)
            page.setScrollSourceListener(fragment.mTitleAnimProcessor?.scrollComponentSourceListener)
        }
    }
}
