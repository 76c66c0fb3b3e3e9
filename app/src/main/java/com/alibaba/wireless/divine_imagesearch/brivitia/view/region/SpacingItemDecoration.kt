package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds [spacing] pixels to the right of each item.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item, the last one included, gets the trailing gap; the other sides stay at zero.
        outRect.set(0, 0, spacing, 0)
    }
}
