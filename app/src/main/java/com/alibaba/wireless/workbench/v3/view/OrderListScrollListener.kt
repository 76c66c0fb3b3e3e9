/*
 * Feeds a RecyclerView's vertical scrolling into its BackToTopManager: each scroll adds dy to the
 * owner's running scrollOffset and asks it to refresh the button. The button is shown while the
 * list moves and hidden once scrolling goes idle.
 */
package com.alibaba.wireless.workbench.v3.view

import androidx.recyclerview.widget.RecyclerView

internal class OrderListScrollListener(val owner: BackToTopManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        owner.scrollOffset += dy
        // For example, scrolls of 30 and then -50 sum to -20, which is reset to 0. A list that can
        // no longer scroll up also resets to 0, whatever the sum.
        if (owner.scrollOffset <= 0 || !recyclerView.canScrollVertically(-1)) {
            // 累计偏移不为正或已到顶部时，将 scrollOffset 置零
            owner.scrollOffset = 0
        }
        owner.updateButtonVisibility()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (owner.buttonView != null) {
            // 停止滑动时不可显示，滑动中可显示
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                owner.setButtonVisible(false)
            } else {
                owner.setButtonVisible(true)
            }
        }
    }
}
