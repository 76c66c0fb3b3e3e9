/*
 * Keeps manager.scrollOffset as the running sum of the list's vertical scroll deltas and passes
 * each new value to manager.dispatchScroll. For example, dy of 30 then -10 leaves 20.
 */
package com.alibaba.wireless.detail_ng.components.nestedview

import androidx.recyclerview.widget.RecyclerView
import viewutil.KeyboardHelper

class NestedScrollListener(manager: NestedViewManager) : RecyclerView.OnScrollListener() {


    private val manager: NestedViewManager = manager;

    override fun onScrollStateChanged(v: RecyclerView, state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && KeyboardHelper.shouldResetOffset(v)) {
            // The offset is reset before dispatching, so listeners receive the reset value rather
            // than the old sum.
            manager.resetScrollOffset()
            manager.dispatchScroll(manager.scrollOffset)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        manager.scrollOffset += dy
        manager.dispatchScroll(manager.scrollOffset)
    }
}
