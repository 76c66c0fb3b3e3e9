package com.alibaba.wireless.detail_ng.components.nestedview

import androidx.recyclerview.widget.RecyclerView

/**
 * The scroll listener NestedBackgroundDecoration adds to its list: keeps the decoration's
 * scrollOffset as the running sum of the list's vertical scroll.
 */
class AppInitializer(private val decoration: NestedBackgroundDecoration) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        decoration.scrollOffset += dy
    }
}
