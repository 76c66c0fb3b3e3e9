/*
 * Adapter for the left column of the city filter. It keeps the row list, a selected position, and
 * a list of red-point flags that runs parallel to it. onBindViewHolder combines all three for each
 * row and hands them to the view holder along with the shared click listener.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class CityLeftAdapter(var mListData: ArrayList<QFilterBean> = ArrayList(), private var onClickListener: View.OnClickListener) :
        RecyclerView.Adapter<CityLeftViewHolder>() {

    /**
     * Starts at 0, and updateData does not reset it; if the new list is shorter, no row shows as
     * selected.
     */
    private var tabSelectPosition = 0
    private var redPointStateList: ArrayList<Boolean> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityLeftViewHolder {
        return CityLeftViewHolder(parent.context, parent, R.layout.quick_all_filter_left)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: CityLeftViewHolder, position: Int) {
        val bean = mListData.get(position)
        val isSelected = position == tabSelectPosition
        var hasSub = false
        // The flag list may be shorter than the data, so rows without an entry show no red point.
        if (position < redPointStateList.size) {
            hasSub = redPointStateList[position]
        }
        holder.updateData(bean, position, isSelected,hasSub, onClickListener)
    }

    fun setTabSelectPosition(position: Int) {
        // Positions outside 0..size-1 are ignored; on an empty list every position is rejected.
        if (position < 0 || position > mListData.size - 1) return
        tabSelectPosition = position
        notifyDataSetChanged()
    }

    fun updateData(list: ArrayList<QFilterBean>, leftRedPointStateList: ArrayList<Boolean>) {
        // The caller's list is stored by reference, not copied.
        redPointStateList = leftRedPointStateList
        mListData.clear()
        if (list.isNotEmpty()) {
            mListData.addAll(list)
        }
        notifyDataSetChanged()
    }


}
