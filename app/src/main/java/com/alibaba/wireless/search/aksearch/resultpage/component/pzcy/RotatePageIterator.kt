/*
 * Draws a row of page indicator bars with one page marked as current. The host sets the page count
 * with setPageCount and then calls setCurPageIndex. That call rebuilds a list of drawable resource
 * ids and hands it to the adapter, which turns each id into one small ImageView bar. The count is
 * kept between calls, so later index changes reuse it.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.pzcy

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
import com.alibaba.wireless.util.DisplayUtil

class RotatePageIterator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val mAdapter = PageIteratorAdapter(context)
    /**
     * Drawable resource ids, one per page; rebuilt in full on each setCurPageIndex call.
     */
    private val mData = ArrayList<Int>()
    /**
     * Number of bars; stays 0 until setPageCount runs, so setCurPageIndex on its own shows no
     * bars.
     */
    private var mCount: Int = 0

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = mAdapter
        addItemDecoration(PageIteratorDecoration())
    }

    fun setPageCount(count: Int): RotatePageIterator {
        mCount = count
        return this
    }

    /**
     * An index outside 0 until mCount leaves every bar unselected; for example, count 3 and index
     * 1 gives unselect, select, unselect.
     */
    fun setCurPageIndex(index: Int) {
        mData.clear()
        for (i in 0 until mCount) {
            mData.add(i, if (index == i) R.drawable.component_pzcy_page_iterator_select else R.drawable.component_pzcy_page_iterator_unselect)
        }
        mAdapter.updateData(mData)
    }


    class PageIteratorDecoration: RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Every bar except the first gets a 2dp left gap, so the gaps fall only between bars.
            if (position != 0) {
                outRect.left = DisplayUtil.dipToPixel(2f)
            }
        }
    }

    class PageIteratorAdapter (private val mContext: Context, private var models: MutableList<Int> = mutableListOf()) : RecyclerView.Adapter<PageIteratorViewHolder>() {

        fun updateData(data: MutableList<Int>) {
            models.clear()
            // Copies into the adapter's own list, so the view clearing mData on the next call does
            // not empty the bars already shown.
            models.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): PageIteratorViewHolder {
            val view = ImageView(mContext)
            // Each bar is a fixed 14 by 3 dp image, so the drawables are scaled to that size.
            view.layoutParams = ViewGroup.LayoutParams(DisplayUtil.dipToPixel(14f), DisplayUtil.dipToPixel(3f))
            return PageIteratorViewHolder(view)
        }

        override fun getItemCount(): Int {
            return models.size
        }

        override fun onBindViewHolder(holder: PageIteratorViewHolder, position: Int) {
            models.isEmpty()

            holder.bindImage(models[position])
        }

    }

    class PageIteratorViewHolder(private val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
        fun bindImage(source: Int) {
            imageView.setImageDrawable(AppUtil.getApplication().getDrawable(source))
        }
    }

}
