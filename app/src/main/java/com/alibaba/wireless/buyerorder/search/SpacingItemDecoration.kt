/*
 * Gives each list item itemSpacing above and below, but edgeSpacing above the first and below the
 * last; a lone item gets edgeSpacing both sides.
 */
package com.alibaba.wireless.buyerorder.search

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class SpacingItemDecoration(
    private val edgeSpacing: Int,
    private val itemSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // An unbound view returns -1, which with an empty adapter equals itemCount - 1.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        outRect.top = if (position == 0) edgeSpacing else itemSpacing
        outRect.bottom = if (position == itemCount - 1) edgeSpacing else itemSpacing
    }
}
