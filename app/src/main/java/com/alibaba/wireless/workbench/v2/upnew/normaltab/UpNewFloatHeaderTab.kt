/*
 * Horizontal list of floating header tabs that wraps an UpNewFloatHeaderAdapter and forwards data,
 * selection and listener calls to it. getScrollOffset and scrollToPositionWithOffset together let
 * a caller save the scroll position and restore it later.
 */
package com.alibaba.wireless.workbench.v2.upnew.normaltab

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.widget.SafeRecyclerView
import headermodel.NormalHeaderItem

class UpNewFloatHeaderTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : SafeRecyclerView(context, attrs, defStyleAttr) {
    companion object {
        val TAG = "UpNewTabFloatHeader"
    }

    private val floatHeaderAdapter = UpNewFloatHeaderAdapter()

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = floatHeaderAdapter
    }

    fun setListData(listData: List<NormalHeaderItem>) {
        floatHeaderAdapter.setListData(listData)
    }

    fun setSelectedPosition(selectedPosition: Int) {
        floatHeaderAdapter.setSelectedPosition(selectedPosition)
    }

    fun notifyDataSetChanged() {
        floatHeaderAdapter.notifyDataSetChanged()
    }

    fun setUpNewHeaderSelectedListener(listener: IUpNewHeaderItemSelectedListener) {
        floatHeaderAdapter.setSelectedListener(listener)
    }

    /**
     * Returns the first visible position and that cell's left edge in pixels, e.g. (2, -30) when
     * cell 2 is scrolled 30 px past the left edge; passing these to scrollToPositionWithOffset
     * restores the view.
     */
    fun getScrollOffset(): Pair<Int, Int> {
        val layoutManager = layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val viewByPosition = layoutManager.findViewByPosition(firstVisibleItemPosition)
        // If no cell is found, as with an empty list where the position is -1, the offset falls
        // back to 0.
        val offset = viewByPosition?.left ?: 0
        return Pair(firstVisibleItemPosition, offset)
    }

    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
    }
}
