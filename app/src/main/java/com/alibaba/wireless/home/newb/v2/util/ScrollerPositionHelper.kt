/*
 * Watches a RecyclerView's scrolling and calls the listener each time the first visible item moves
 * from before targetPosition to at or past it. Checks run on every scroll frame while the flag set
 * by a drag is on, whenever scrolling goes idle, and 100 ms after settling starts. lastReachState
 * is kept across checks, so the callback fires once per crossing rather than on every frame.
 */
package com.alibaba.wireless.home.newb.v2.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.taobao.tao.log.TLog

class ScrollerPositionHelper(private val targetPosition: Int, private val listener: StickyStateListener) : RecyclerView.OnScrollListener() {
    private var isManualScrolling = false
    /**
     * Starts false, so a list that is already at or past the target fires the callback on its
     * first check.
     */
    private var lastReachState = false
    private val TAG = "StickyHeaderHelper"

    interface StickyStateListener {
        fun onPositionReach()
    }

    private fun checkStickyState(recyclerView: RecyclerView) {
        TLog.logi(TAG, "Checking sticky state")
        try {
            val layoutManager = recyclerView.layoutManager as? StaggeredGridLayoutManager
            // Any other layout manager, or none, makes every check a silent no-op.
            if (layoutManager == null) return

            // The array has one entry per span; only the first span's position is used.
            val firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(null)
            if (firstVisiblePositions.isNotEmpty()) {
                val firstPosition = firstVisiblePositions.firstOrNull() ?: return
                val isReach = isPositionReach(firstPosition)

                // Leaving the reached state updates the flag without a callback, which lets a
                // later scroll back down fire again.
                if (isReach != lastReachState) {
                    lastReachState = isReach
                    if (isReach) {
                        listener.onPositionReach()
                    }
                }
            }
        } catch (e: Exception) {
            TLog.loge(TAG, "Check sticky state error", e)
        }
    }

    private fun isPositionReach(firstVisiblePosition: Int): Boolean {
        // Reached once the first visible position is at least the target, e.g. target 5: position
        // 4 gives false, 5 and 7 give true.
        return !(targetPosition > firstVisiblePosition)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // The flag is cleared only on idle, so a fling that follows a drag keeps checking per
        // frame, while a programmatic scroll never does.
        if (isManualScrolling) {
            checkStickyState(recyclerView)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                isManualScrolling = false
                checkStickyState(recyclerView)
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                isManualScrolling = true
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                // Check again shortly after the list starts settling
                recyclerView.postDelayed({ checkStickyState(recyclerView) }, 100)
            }
        }
    }
}
