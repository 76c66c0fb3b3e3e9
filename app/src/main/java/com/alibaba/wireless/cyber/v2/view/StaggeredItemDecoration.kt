/*
 * Sets RecyclerView item offsets for a two-column staggered grid and for linear lists.
 * getItemOffsets branches on the item's layout params. Half-width grid items get side and bottom
 * spacing from the three float fields. Full-span grid items and LinearLayoutManager rows go to
 * topAndBottomPadding, which reads paddings from the item's Component template through the adapter
 * data.
 */
package com.alibaba.wireless.cyber.v2.view

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.v2.adapter.ICyberAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import com.taobao.uikit.feature.view.TRecyclerView

class StaggeredItemDecoration(needPadding: Boolean = true) : RecyclerView.ItemDecoration() {
    /**
     * When false, half-width grid items get no offsets at all, while full-span items still get
     * their template paddings.
     */
    var needPadding: Boolean = true

    /**
     * 两栏item 的外侧间隔
     */
    private var interItemSpacing: Float = 6.0f

    /**
     * 两栏item 的中间间隔; 为了让item左右两边中间间距相等
     */
    private var interItemSpacingMiddle: Float = 3.0f

    /**
     * item 之间的垂直间隔
     */
    private var lineSpacing: Float = 7.0f

    init {
        this.needPadding = needPadding
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.findContainingViewHolder(view)

        if (null == holder) {
            // 找不到 ViewHolder 时不设置偏移
        } else if (holder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val params: StaggeredGridLayoutManager.LayoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams

            if (!params.isFullSpan && needPadding) {
                // An even span index is the left column. It gets 6 outside and 3 inside, and the
                // right column gets 3 inside and 6 outside, so the gap between the columns is 3 +
                // 3 = 6, the same as each outer edge. Every value passes through
                // DXScreenTool.ap2px with the view's context before it is set.
                if (params.spanIndex % 2 == 0) {
                    outRect?.right = DXScreenTool.ap2px(view.context, interItemSpacingMiddle)
                    outRect?.left = DXScreenTool.ap2px(view.context, interItemSpacing)
                } else {
                    outRect?.left = DXScreenTool.ap2px(view.context, interItemSpacingMiddle)
                    outRect?.right = DXScreenTool.ap2px(view.context, interItemSpacing)
                }
                outRect?.bottom = DXScreenTool.ap2px(view.context, lineSpacing)
            }

            if (params.isFullSpan) {
                topAndBottomPadding(outRect, view, parent, state)
            }

        } else if (parent.layoutManager is LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so its rows land here too; any other
            // layout manager gets no offsets.
            topAndBottomPadding(outRect, view, parent, state)
        }
    }

    private fun topAndBottomPadding(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The layout position indexes the unwrapped adapter's data directly, so a position at or
        // past data.size sets nothing. Any exception is printed and swallowed, leaving outRect as
        // it was.
        val position = parent.getChildLayoutPosition(view)
        var wrapper = parent.adapter
        // Unwraps the header adapter so the ICyberAdapter check sees the inner adapter.
        if (wrapper is TRecyclerView.HeaderViewAdapter) {
            wrapper = wrapper.wrappedAdapter
        }

        try {
            if (wrapper is ICyberAdapter<*>) {
                if (wrapper.data.size > position) {
                    val itemModel = wrapper.data[position]

                    if (itemModel is Component) {
                        val styleBinding = itemModel.template.styleBinding
                        val paddingTop = styleBinding?.paddingTop
                        val paddingBottom = styleBinding?.paddingBottom

                        // Int.MIN_VALUE 表示未设置
                        outRect.top = if (paddingTop != null && paddingTop != Int.MIN_VALUE) paddingTop else 0
                        outRect.bottom = if (paddingBottom != null && paddingBottom != Int.MIN_VALUE) paddingBottom else 0
                    } else {
                        outRect.top = 0
                        outRect.bottom = 0
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
