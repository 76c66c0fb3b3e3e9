/*
 * Spaces items for a two-column staggered grid or a linear list. When isStaggeredLayout is true,
 * half-width items get fixed side, inner and bottom gaps. Full-span items, and items under a
 * LinearLayoutManager, take their top and bottom padding from the styleBinding of their component
 * template.
 */
package app.offer.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.v2.adapter.ICyberAdapter
import com.alibaba.wireless.cyber.v2.model.Component
import com.taobao.android.pelrito.widget.utils.DXScreenTool

class WorkRecItemDecoration(private val isStaggeredLayout:Boolean = true) : RecyclerView.ItemDecoration() {
    /**
     * The side gap is twice the inner gap, so two adjacent columns leave 6 dp between them, the
     * same as each outer edge.
     */
    private val sideGap = 6f //单位dp
    private val innerGap = 3f //单位dp
    private val bottomGap = 7f //单位dp

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.findContainingViewHolder(view)
        if (viewHolder == null) {
            return
        }
        if (viewHolder.itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val lp = viewHolder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // When isStaggeredLayout is false, half-width items get no gaps from this class.
            if (!lp.isFullSpan && isStaggeredLayout) {
                // Example: span 0 gets left 6 and right 3, and span 1 gets left 3 and right 6, all
                // in dp.
                if (lp.spanIndex % 2 == 0) {
                    outRect.right = DXScreenTool.ap2px(view.context, innerGap)
                    outRect.left = DXScreenTool.ap2px(view.context, sideGap)
                } else {
                    outRect.left = DXScreenTool.ap2px(view.context, innerGap)
                    outRect.right = DXScreenTool.ap2px(view.context, sideGap)
                }
                outRect.bottom = DXScreenTool.ap2px(view.context, bottomGap)
            }
            if (lp.isFullSpan) {
                topAndBottomPadding(outRect, view, parent, state)
            }
        } else if (parent.layoutManager is LinearLayoutManager) {
            topAndBottomPadding(outRect, view, parent, state)
        }
    }

    fun topAndBottomPadding(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The layout position indexes adapter.data directly, so the two must stay in step.
        val position = parent.getChildLayoutPosition(view)
        val adapter = parent.adapter
        // With any adapter other than ICyberAdapter, outRect is left untouched.
        if (adapter is ICyberAdapter<*>){
            val component = adapter.data[position]
            if (component is Component){
                val styleBinding = component.template.styleBinding
                val paddingTop = styleBinding?.paddingTop
                val paddingBottom = styleBinding?.paddingBottom
                // Integer.MIN_VALUE marks an unset padding and becomes 0; other values are used as
                // pixels as they stand, with no ap2px conversion.
                outRect.top = if (paddingTop != null && paddingTop != Integer.MIN_VALUE) paddingTop else 0
                outRect.bottom = if (paddingBottom != null && paddingBottom != Integer.MIN_VALUE) paddingBottom else 0
            }
            else{
                outRect.top = 0
                outRect.bottom = 0
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

    }
}
