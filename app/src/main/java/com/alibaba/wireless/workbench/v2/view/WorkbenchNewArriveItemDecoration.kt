/*
 * Gives items of a staggered grid spacing taken from each item's layout binding. getItemOffsets
 * skips gone views and non-staggered layout params, and leaves full-span items to the base class.
 * It passes the rest, with their span index, to resetRect. resetRect converts the bound top, left
 * and right margins with DXScreenTool.ap2px and halves one side, depending on whether the span
 * index is even or odd.
 */
package com.alibaba.wireless.workbench.v2.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.view.ItemViewHolder
import com.taobao.android.pelrito.widget.utils.DXScreenTool

class WorkbenchNewArriveItemDecoration : RecyclerView.ItemDecoration() {
    companion object {
        private const val TAG = "WorkbenchNewArriveItemDecoration"
        const val MARGIN_LEFT = "marginLeft"
        const val MARGIN_RIGHT = "marginRight"
        const val MARGIN_TOP = "marginTop"
    }

    /**
     * Start value for each margin, kept when the view holder has no layout binding.
     */
    private var initialData = 0f

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view.visibility == View.GONE) {
            return
        }
        var viewHolder: RecyclerView.ViewHolder?
        val position = parent.run { findContainingViewHolder(view) }
        position?.let {
            viewHolder = position
            viewHolder?.let {
                val layoutParams = it.itemView.layoutParams
                if (layoutParams !is StaggeredGridLayoutManager.LayoutParams) {
                    return
                }
                val params = it.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // Full-span items get no column spacing; the base class sets the rect to zero.
                if (!params.isFullSpan) {
                    resetRect(view.context, outRect, it, params.spanIndex)
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        }
    }

    private fun resetRect(context: Context, outRect: Rect, viewHolder: RecyclerView.ViewHolder, spanIndex: Int) {
        var marginTop = initialData
        var marginLeft = initialData
        var marginRight = initialData
        // Only ItemViewHolder carries the item model, so any other holder leaves outRect
        // unchanged.
        if (viewHolder is ItemViewHolder) {
            val layoutBinding = viewHolder.currentItemModel?.protocol?.layoutBinding
            layoutBinding?.let {
                marginTop = it.getFloatValue(MARGIN_TOP)
                marginRight = it.getFloatValue(MARGIN_RIGHT)
                marginLeft = it.getFloatValue(MARGIN_LEFT)
            }
            // Even spans take the full left margin and half the right; odd spans take the reverse.
            // With both margins at 12, the even item gets 12 and 6 and its odd neighbour gets 6
            // and 12, so the two halves add up to a 12 gap between them.
            if (spanIndex % 2 == 0) {
                outRect.right = DXScreenTool.ap2px(context, marginRight / 2)
                outRect.left = DXScreenTool.ap2px(context, marginLeft)
            } else {
                outRect.left = DXScreenTool.ap2px(context, marginLeft / 2)
                outRect.right = DXScreenTool.ap2px(context, marginRight)
            }
            outRect.top = DXScreenTool.ap2px(context, marginTop)
        }
    }

}
