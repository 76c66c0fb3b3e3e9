/*
 * Draws a horizontal row of small page-indicator bars, one per page, with the current page shown
 * in a different drawable. Call setPageCount first, then setCurPageIndex. setCurPageIndex rebuilds
 * the list of drawable ids and passes it to PageAdapter, which copies it and rebinds every item.
 * Each item is a fixed 14×3 dp ImageView, and PageSpacingDecoration puts a 2 dp gap between items.
 */
package com.alibaba.wireless.newsearch.result.pzcy

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.SafeRecyclerView

class RotatePageIterator(context: Context, attrs: AttributeSet? = null): SafeRecyclerView(context, attrs) {

    /**
     * Number of indicator bars to draw. Only setCurPageIndex reads it, so changing it does not
     * redraw the row until setCurPageIndex is called again.
     */
    private var mCount: Int = 0
    private val mAdapter: PageAdapter = PageAdapter(context)
    private val mData = mutableListOf<Int>()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = mAdapter
        addItemDecoration(PageSpacingDecoration())
    }

    /**
     * Returns this view, so the call can be chained, as in setPageCount(3).setCurPageIndex(0).
     */
    fun setPageCount(count: Int) = this.apply {
        mCount = count
    }

    /**
     * Rebuilds one drawable id per page. For example, mCount = 3 and index = 1 gives [unselect,
     * select, unselect]. An index outside 0 until mCount leaves every bar unselected, and mCount =
     * 0 gives an empty row.
     */
    fun setCurPageIndex(index: Int) {
        mData.clear()
        for(i in 0 until mCount) {
            mData.add(i, if (index == i) R.drawable.component_pzcy_page_iterator_select else R.drawable.component_pzcy_page_iterator_unselect )
        }
        // The adapter clears its own list and copies these ids in, so mData can be cleared and
        // refilled on the next call.
        mAdapter.updateData(mData)
    }

    class PageSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only items after the first get a left offset, so gaps appear between bars and never
            // before the first one.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = DensityUtil2.dp2px(2f)
            }
        }
    }

    class PageAdapter(val context: Context): RecyclerView.Adapter<PageIteratorViewHolder>() {

        val items = mutableListOf<Int>()

        fun updateData(list: List<Int>) {
            items.clear()
            items.addAll(list)
            // A full data-set change makes every visible bar rebind, since any bar may have
            // switched state.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageIteratorViewHolder {
            val iconView = ImageView(context)
            // Every bar has the same fixed size, whatever the drawable's own size is.
            iconView.layoutParams = ViewGroup.LayoutParams(DensityUtil2.dp2px(14f), DensityUtil2.dp2px(3f))
            return PageIteratorViewHolder(iconView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PageIteratorViewHolder, position: Int) {
            items.isNullOrEmpty()
            items.get(position)?.let {
                holder.setIconResource(it)
            }
        }
    }

    class PageIteratorViewHolder(val iconView: ImageView) : RecyclerView.ViewHolder(iconView) {

        fun setIconResource(id: Int) {
            // The drawable is loaded from the application context rather than the adapter's
            // context.
            val drawable = AppUtil.getApplication().getDrawable(id)
            iconView.setImageDrawable(drawable)
        }
    }
}
