package com.alibaba.wireless.buyerorder.search

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the specify-search grid (one row of four shortcuts): each item gets a margin on its
 * left and right, so the free width of the row is shared out evenly around the items.
 */
internal class SpecifySearchItemDecoration(
    private val leftSpacing: Int,
    private val rightSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        outRect.left = leftSpacing
        outRect.right = rightSpacing
    }
}
