/*
 * Sets item spacing in a two-column staggered grid from margins that each item's component
 * protocol declares in its layoutBinding. Items that are gone, items outside a staggered layout
 * and items whose holder is not an ItemViewHolder leave outRect unchanged. Full-span items get the
 * default offsets.
 */
package app.offer.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.wireless.cyber.model.ComponentProtocol
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.view.ItemViewHolder
import com.taobao.android.pelrito.widget.utils.DXScreenTool

class MultiLayoutItemDecoration : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view.visibility == View.GONE)
            return//确保item不可见的情况下不被分割线画出来

        val viewHolder: RecyclerView.ViewHolder? = parent.findContainingViewHolder(view)
        if (viewHolder == null || viewHolder.itemView.layoutParams !is StaggeredGridLayoutManager.LayoutParams) return
        val lp = viewHolder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        if (!lp.isFullSpan) {
            val context = view.context
            val spanIndex: Int = lp.spanIndex
            var marginTop = 0f
            var marginLeft = 0f
            var marginRight = 0f
            if (viewHolder is ItemViewHolder) {
                val itemModel : ItemModel? = viewHolder.currentItemModel
                val protocol : ComponentProtocol? = itemModel?.protocol
                // Without a binding, all three margins stay at 0, so the item gets zero offsets.
                val layoutBinding = itemModel?.let { protocol?.layoutBinding }
                if (layoutBinding  != null){
                    marginTop = layoutBinding.getFloatValue("marginTop")
                    marginRight = layoutBinding.getFloatValue("marginRight")
                    marginLeft = layoutBinding.getFloatValue("marginLeft")
                }
                // An even span index is treated as the left column and an odd one as the right, so
                // only two columns are handled. The inner side gets half its margin so that two
                // neighbours add up to one full gap. With marginLeft 8 and marginRight 8, the left
                // column gets left 8 and right 4, and the right column gets left 4 and right 8,
                // each converted by ap2px.
                if (spanIndex % 2 == 0) {
                    outRect.right = DXScreenTool.ap2px(context, marginRight / 2)
                    outRect.left = DXScreenTool.ap2px(context, marginLeft)
                } else {
                    outRect.left = DXScreenTool.ap2px(context, marginLeft / 2)
                    outRect.right = DXScreenTool.ap2px(context, marginRight)
                }
                outRect.top = DXScreenTool.ap2px(context, marginTop)
            }
        } else {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }
}
