/*
 * Gives a vertical list pager-like snapping. attachList binds a PageSnapHelper to the
 * RecyclerView, and the SnapHelper base class calls its overrides. On a vertical fling faster than
 * snapThreshold, findTargetSnapPosition picks the neighbour of the item crossing the middle, and
 * the scroller from createScroller brings it to the top. When scrolling settles, findSnapView
 * returns the middle item and calculateDistanceToFinalSnap moves its top edge to the list's top.
 * Snapping happens only under a LinearLayoutManager; with any other manager both finders return no
 * target.
 */
package com.alibaba.wireless.newdetailv3.feature

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.alibaba.wireless.util.DensityUtil2
import logging.AppLog
import kotlin.math.abs

/**
 * Snaps the list so that the item crossing the vertical middle settles at the top.
 */
class PagerSnapFeature : IListFeature {
    companion object {
        /**
         * Fling speed cutoff of 100dp converted to pixels, computed once when the companion
         * initializes. It is compared against the absolute vertical velocity.
         */
        val snapThreshold = DensityUtil2.dpToPx(100f)
    }

    override fun attachList(view: RecyclerView) {
        // attachToRecyclerView installs the helper's fling and scroll listeners on this view. A
        // fresh helper is created on each attach.
        PageSnapHelper(view.context).attachToRecyclerView(view)
    }

    override fun detachList() {
        super.detachList()
    }

    /**
     * Picks the visible item that covers the vertical middle of the list as the snap target.
     */
    internal class PageSnapHelper(val context: Context) : SnapHelper() {
        override fun calculateScrollDistance(
            p0: Int,
            p1: Int
        ): IntArray? {
            return super.calculateScrollDistance(p0, p1)
        }

        override fun createScroller(layoutManager: RecyclerView.LayoutManager): RecyclerView.SmoothScroller? {
            // SnapHelper uses this scroller to animate to the position returned by
            // findTargetSnapPosition.
            return PageSnapPreferScroller(context)
        }

        override fun calculateDistanceToFinalSnap(
            layoutManager: RecyclerView.LayoutManager,
            targetView: View
        ): IntArray {
            // Only the y distance is non-zero, and it equals the view's top offset. For example,
            // top = 300 scrolls 300px so the item starts at 0, while a negative top scrolls back
            // down.
            return intArrayOf(0, targetView.top)
        }

        override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
            if (layoutManager is LinearLayoutManager) {
                // For example, a height of 1800 gives mid = 900. An item qualifies when it spans
                // that line, with both edges inclusive.
                val mid = layoutManager.height / 2
                val begin = layoutManager.findFirstVisibleItemPosition()
                val end = layoutManager.findLastVisibleItemPosition()
                // With no visible items both positions are NO_POSITION. The loop then checks only
                // -1, finds no view and returns null, so no settle snap occurs.
                for (i in begin..end) {
                    val itemView = layoutManager.findViewByPosition(i) ?: continue
                    // The first match in position order wins. If two items meet exactly at mid,
                    // the earlier one is chosen.
                    if (itemView.top <= mid && itemView.bottom >= mid) {
                        AppLog.logInfo(
                            "SpringFeature",
                            "userScroll findSnapView: $i"
                        )
                        return itemView
                    }
                }
            }
            return null
        }

        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager?,
            velocityX: Int,
            velocityY: Int
        ): Int {
            // Slow flings return NO_POSITION, so the base class lets the normal fling run, and the
            // settle snap via findSnapView decides the final position.
            if (abs(velocityY) > snapThreshold) {
                if (abs(velocityX) > abs(velocityY)) {
                    // mostly horizontal flings are not snapped
                    return RecyclerView.NO_POSITION
                }

                if (layoutManager is LinearLayoutManager) {
                    val mid = layoutManager.height / 2
                    val begin = layoutManager.findFirstVisibleItemPosition()
                    val end = layoutManager.findLastVisibleItemPosition()
                    // Falls back to the first visible position if no view covers the middle.
                    var snapPos = begin
                    for (i in begin..end) {
                        val itemView = layoutManager.findViewByPosition(i) ?: continue
                        if (itemView.top <= mid && itemView.bottom >= mid) {
                            snapPos = i
                            break
                        }
                    }
                    // A positive velocityY moves toward later items. For example, middle item 4
                    // with velocity 3000 targets 5, and with -3000 targets 3. There is no bounds
                    // check, so a backward fling from position 0 yields -1, which equals
                    // NO_POSITION.
                    val targetPos = if (velocityY > 0) snapPos + 1 else snapPos - 1
                    AppLog.logInfo(
                        "SpringFeature",
                        "user fling,  findTargetSnapPosition: snapPos: $snapPos, velocity: $velocityY, targetPos: $targetPos"
                    )
                    return targetPos
                }
            }
            return RecyclerView.NO_POSITION
        }

        class PageSnapPreferScroller(context: Context) :
            LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                // Aligns the target's top edge with the list's top, matching
                // calculateDistanceToFinalSnap.
                return SNAP_TO_START
            }
        }
    }
}
