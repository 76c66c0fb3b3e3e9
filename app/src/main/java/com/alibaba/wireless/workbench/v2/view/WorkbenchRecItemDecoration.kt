/*
 * Spaces list items according to their layout. When needPadding is true, non-full-span staggered
 * items get fixed side and bottom spacing, split by span parity. Full-span staggered items, and
 * items under a LinearLayoutManager, go to topAndBottomPadding. That method finds the item's
 * Component in the ICyberAdapter node list by layout position and applies the paddings from its
 * style binding.
 */
package com.alibaba.wireless.workbench.v2.view

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.v2.adapter.ICyberAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import com.taobao.android.pelrito.widget.utils.DXScreenTool

class WorkbenchRecItemDecoration(var needPadding: Boolean = true) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        var viewHolder: RecyclerView.ViewHolder?
        val position = parent.run { findContainingViewHolder(view) }
        position?.let {
            viewHolder = position
            viewHolder?.let {
                if (it.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    val layoutParams = it.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                    // With needPadding false, non-full-span items get no spacing from this
                    // decoration.
                    if (!layoutParams.isFullSpan && needPadding) {
                        // With the field values, even spans get 6 left and 3 right and odd spans
                        // get 3 left and 6 right. Neighbouring columns therefore sit 6 apart,
                        // matching the 6 at each outer edge, with 7 below each item. All values
                        // are converted by DXScreenTool.ap2px.
                        if (layoutParams.spanIndex % 2 == 0) {
                            outRect.right = DXScreenTool.ap2px(view.context, interItemSpacingMiddle)
                            outRect.left = DXScreenTool.ap2px(view.context, interItemSpacing)
                        } else {
                            outRect.left = DXScreenTool.ap2px(view.context, interItemSpacingMiddle)
                            outRect.right = DXScreenTool.ap2px(view.context, interItemSpacing)
                        }
                        outRect.bottom = DXScreenTool.ap2px(view.context, lineSpacing)
                    }
                    if (layoutParams.isFullSpan) {
                        topAndBottomPadding(outRect, view, parent, state)
                    }
                } else {
                    // GridLayoutManager extends LinearLayoutManager, so its items take this branch
                    // too; other layout managers get no offsets.
                    if (parent.layoutManager is LinearLayoutManager) {
                        topAndBottomPadding(outRect, view, parent, state)
                    }
                }
            }
        }
    }

    /**
     * Sets only top and bottom; an adapter that is not an ICyberAdapter leaves outRect unchanged.
     */
    private fun topAndBottomPadding(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The layout position indexes the adapter's data list directly; a position with no entry
        // in the list gets no padding.
        val childAdapterPosition = parent.getChildLayoutPosition(view)
        var adapter = parent.adapter
        if (adapter is ICyberAdapter<*>) {
            var data = adapter.getNodeList()
            var item = data.getOrNull(childAdapterPosition)
            if (item is Component) {
                val styleBinding = item.template.styleBinding
                // Padding values are used as given, without the DXScreenTool.ap2px conversion
                // applied to the column spacing; a missing style binding leaves both null.
                val paddingTop = styleBinding?.getPaddingTop()
                val paddingBottom = styleBinding?.getPaddingBottom()
                // Integer.MIN_VALUE means the padding is not set
                outRect.top = if (paddingTop == null || paddingTop == Integer.MIN_VALUE) 0 else paddingTop
                outRect.bottom = if (paddingBottom == null || paddingBottom == Integer.MIN_VALUE) 0 else paddingBottom
            } else {
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }

    /**
     * Values passed to DXScreenTool.ap2px: the outer side spacing, half of the gap between
     * columns, and the gap below each non-full-span item.
     */
    private var interItemSpacing = 6.0f
    private var interItemSpacingMiddle = 3.0f
    private var lineSpacing = 7.0f

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    }
}
