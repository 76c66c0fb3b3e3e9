package com.alibaba.wireless.home.event

import com.alibaba.wireless.util.DensityUtil2
import de.greenrobot.event.EventBus

/**
 * Shared collapse state of the recommend hot-word row: scrolling the home list up by more than the
 * row's height collapses it, and the list pages restore it (back at the top, pull-to-refresh,
 * back-to-top). Each change is posted as a RecommendHotWordsScrollStateEvent.
 */
object RecommendHotWordsScrollState {

    private var collapsed = false

    /**
     * Upward scroll (positive dy) gathered since the last change of direction or state.
     */
    private var scrolledDistance = 0

    private val collapseThreshold: Int by lazy { DensityUtil2.dip2px(50f) }

    /**
     * Adds one scroll step. Returns true when this step collapsed the row.
     */
    fun accumulateScrollDelta(dy: Int): Boolean {
        if (collapsed) {
            return false
        }
        if (dy <= 0) {
            // Scrolling back down starts the count again.
            scrolledDistance = 0
            return false
        }
        scrolledDistance += dy
        if (scrolledDistance >= collapseThreshold) {
            setCollapsed(true)
            return true
        }
        return false
    }

    fun isCollapsed(): Boolean {
        return collapsed
    }

    fun setCollapsed(collapsed: Boolean) {
        scrolledDistance = 0
        if (this.collapsed == collapsed) {
            return
        }
        this.collapsed = collapsed
        EventBus.getDefault().post(RecommendHotWordsScrollStateEvent(collapsed))
    }

    /**
     * Back to the expanded state without posting an event (the page that owned the list is gone).
     */
    fun reset() {
        collapsed = false
        scrolledDistance = 0
    }
}
