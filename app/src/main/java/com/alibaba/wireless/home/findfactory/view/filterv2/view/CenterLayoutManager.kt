/*
 * A linear layout manager whose smooth scrolls bring the target item to the middle of the
 * RecyclerView, not just into view, and at a slower pace than the default. Each call to
 * smoothScrollToPosition creates a new CenterSmoothScroller, which works out the offset between
 * the centers and sets its own speed.
 */
package com.alibaba.wireless.home.findfactory.view.filterv2.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context?) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) :
            super(context, orientation, reverseLayout)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
        // The state argument is not used, and a fresh scroller is built for each request.
        val centerSmoothScroller = CenterSmoothScroller(recyclerView?.context)
        centerSmoothScroller.targetPosition = position
        startSmoothScroll(centerSmoothScroller)
    }

    private class CenterSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // Returns the distance from the item's center to the box's center. snapPreference is
            // ignored, so start or end snapping never applies. Example: for a box of 0 to 1000
            // (center 500) and an item at 100 to 300 (center 200), the result is 300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Sets the time in milliseconds to scroll one pixel. LinearSmoothScroller's default
            // uses 25f here, so this scroll is eight times slower. At 400 dpi it gives 0.5 ms per
            // pixel, about 500 ms for 1000 px.
            return 200f / displayMetrics.densityDpi
        }
    }
}
