/*
 * Lists filter group titles in a left column, highlighting one as the selected tab and showing a
 * red point per row from a Boolean list the owner supplies. updateData replaces the titles and
 * that list together, and setTabSelectPosition moves the highlight.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class LeftTitleAdapter(
    var mListData: ArrayList<QFilterBean> = ArrayList(),
    onClickListener: View.OnClickListener
) : RecyclerView.Adapter<LeftTitleViewHolder>() {

    private var tabSelectPosition = 0
    private var onClickListener: View.OnClickListener = onClickListener
    private var redPointStateList = ArrayList<Boolean>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LeftTitleViewHolder {
        return LeftTitleViewHolder(parent.context, parent, R.layout.quick_all_filter_left)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: LeftTitleViewHolder, position: Int) {
        var bean = mListData[position]
        // Rows past the end of the red point list show no red point.
        var selected = position == tabSelectPosition
        holder.updateData(
            bean, position, selected, if (position < redPointStateList.size) redPointStateList[position] else false, onClickListener
        )
    }

    fun setTabSelectPosition(position: Int) {
        // Positions outside the data are ignored, so on an empty list every call returns here,
        // because size - 1 is -1.
        if (position < 0 || position > mListData.size - 1) {
            return
        }
        tabSelectPosition = position
        notifyDataSetChanged()
    }

    fun updateStateArray(leftRedPointStateList: ArrayList<Boolean>) {
        // This only swaps the list, so rows show the new flags when they are next bound, such as
        // after setTabSelectPosition or updateData notifies.
        redPointStateList = leftRedPointStateList
    }

    fun updateData(list: ArrayList<QFilterBean>, leftRedPointStateList: ArrayList<Boolean>) {
        redPointStateList = leftRedPointStateList
        mListData.clear()
        if (list.isNotEmpty()) {
            mListData.addAll(list)
        }
        notifyDataSetChanged()
    }

}
