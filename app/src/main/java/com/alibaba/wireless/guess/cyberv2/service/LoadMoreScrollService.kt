/*
 * Replaces the list's own load-more with a scroll listener that asks core to load more once the
 * furthest visible item in a staggered grid comes within the configured preload offset of the end.
 * The check runs when scrolling stops, when a drag starts and once at creation. The listener is
 * removed on destroy.
 */
package com.alibaba.wireless.guess.cyberv2.service

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.v2.view.BelvoZa
import config.ConfigSwitch

class LoadMoreScrollService : RecServiceImpl() {

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore()
            }
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                checkLoadMore()
            }
        }
    }

    private fun checkLoadMore() {
        val layoutManager =
            core?.listView?.layoutManager as? StaggeredGridLayoutManager ?: return
        // Each span reports its own last visible position, and the largest one is used. An empty
        // array or a missing adapter skips the check.
        layoutManager.findLastVisibleItemPositions(null)
            .maxOrNull()?.let { lastVisible ->
                core?.listView?.adapter?.itemCount
                    ?.let {
                        // Example: with 20 items and an offset of 3, loading starts once the last
                        // visible position reaches 16.
                        if (lastVisible >= it - 1 - ConfigSwitch.getPreloadOffset()) {
                            core?.loadMore(null)
                        }
                    }
            }
    }

    override fun createService() {
        super.createService()
        (core?.listView as? BelvoZa)?.enableLoadMore(false)
        core?.listView?.addOnScrollListener(scrollListener)
        checkLoadMore()
    }

    override fun destroyService() {
        super.destroyService()
        core?.listView?.removeOnScrollListener(scrollListener)
    }
}
