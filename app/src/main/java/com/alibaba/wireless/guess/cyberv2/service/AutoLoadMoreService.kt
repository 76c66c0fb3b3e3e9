/*
 * Asks for the next page whenever the furthest visible item of a staggered-grid list comes within
 * a configured distance of the end. On creation it calls enableLoadMore(false) if the list is a
 * BelvoZa, registers a scroll listener and checks once at once. The listener checks again on idle
 * or drag, and destruction unregisters it.
 */
package com.alibaba.wireless.guess.cyberv2.service

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.wireless.cyber.v2.view.BelvoZa
import com.alibaba.wireless.guess.cyberv2.CyberV2GuessConfig

/**
 * 监听列表滚动,到了底部执行LoadMore命令
 * */
class AutoLoadMoreService : SkeletonRecService() {

    override fun createService() {
        super.createService()
        serviceCore?.listView?.let {
            (it as? BelvoZa)?.enableLoadMore(false)
        }
        serviceCore?.listView?.addOnScrollListener(scrollListener)
        checkAndLoadMore()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                checkAndLoadMore()
            }
        }
    }

    override fun destroyService() {
        super.destroyService()
        serviceCore?.listView?.removeOnScrollListener(scrollListener)
    }

    private fun checkAndLoadMore() {
        // Any other layout manager, or no list, skips the check.
        val layoutManager = serviceCore?.listView?.layoutManager as? StaggeredGridLayoutManager ?: return
        // One position is returned per span, so the maximum is the lowest item shown in any
        // column.
        val maxVisible = layoutManager.findLastVisibleItemPositions(null).maxOrNull()
        if (maxVisible != null && serviceCore?.listView?.adapter?.itemCount != null) {
            val adapter = serviceCore?.listView?.adapter
            val itemCount = adapter?.itemCount ?: 0
            // Example: with 20 items and a threshold of 4, loading starts once the furthest
            // visible position reaches 15.
            if (maxVisible >= itemCount - 1 - CyberV2GuessConfig.getPreloadNextPageThresholds()) {
                serviceCore?.loadMore()
            }
        }
    }
}
