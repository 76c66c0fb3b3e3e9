/*
 * Moves the panel's pager to the next page when this tab's list comes to rest at its bottom. The
 * switch needs an armed upward swipe and a bottom flag set by an earlier idle.
 */
package com.alibaba.wireless.aisearch.view.preference

import androidx.recyclerview.widget.RecyclerView

import kotlin.jvm.internal.Ref

class AutoPageScrollListener(
    private val autoScrollViewPager: Ref.BooleanRef,
    private val hasTouchEnd: Ref.BooleanRef,
    private val panelView: AISearchPreferencePanelView,
    private val position:Int,
) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Advance to the next page once the list rests at its bottom after an upward swipe
            if (autoScrollViewPager.element && !recyclerView.canScrollVertically(1) && hasTouchEnd.element) {
                panelView.viewPager.currentItem = position + 1
            }
            // The flag is set after the check above, so the first rest at the bottom only sets it.
            // A later armed swipe that ends at the bottom then advances.
            if (!recyclerView.canScrollVertically(1)) {
                hasTouchEnd.element = true
            }
        }
    }
}
