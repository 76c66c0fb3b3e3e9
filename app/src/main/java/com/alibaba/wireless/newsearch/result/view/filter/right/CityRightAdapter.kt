/*
 * Shows the child options of one filter group, using one row layout for the whole list based on
 * the group's type. The owner calls updateData with the group position, the children and a list of
 * selected flags. The adapter keeps that flags list by reference, so a tap toggles the flag in the
 * caller's own list. It then reports the group position, whether anything in the group is still
 * selected, the tapped bean and its new state through OnRightChildClick.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class CityRightAdapter(
    var mListData: ArrayList<QFilterBean> = ArrayList(),
    var parentPosition: Int = 0,
    var rightChildClick: OnRightChildClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val CITY_TYPE = 0
        const val META_TYPE = 1
    }

    private var title: String? = null
    private var headerLinkUrl: String? = null
    /**
     * Every row uses this same view type, so changing it in updateData switches the layout of all
     * rows at once.
     */
    private var showType: Int = CITY_TYPE
    private var stateArray = ArrayList<Boolean>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == META_TYPE) {
            holder = CityRightComplexViewHolder(parent.context, parent, R.layout.quick_filter_right_city_complex)
        } else {
            holder = CityRightViewHolder(parent.context, parent, R.layout.quick_filter_right_city)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var bean = mListData[position]
        // If the flags list is shorter than the data, the extra rows show as unselected, and the
        // click listener ignores taps on them.
        var selectState = if (position < stateArray.size) stateArray[position] else false
        if (holder is CityRightComplexViewHolder) {
            holder.updateData(bean, position, selectState, title, headerLinkUrl)
        } else if (holder is CityRightViewHolder) {
            holder.updateData(bean, selectState)
        }

        holder.itemView.setOnClickListener {
            if (position < stateArray.size) {
                // Arguments are evaluated left to right, so selectStateChange toggles the flag
                // before stateArray[position] is read, and the fourth argument is already the new
                // value.
                rightChildClick.onChildClick(
                    parentPosition,
                    selectStateChange(position),
                    bean,
                    stateArray[position],
                    position,
                    null
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return showType
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    fun updateData(
        parentPosition: Int,
        type: String?,
        title: String?,
        headerLinkUrl: String?,
        childList: ArrayList<QFilterBean>,
        stateArray: ArrayList<Boolean>
    ) {
        this.parentPosition = parentPosition
        this.title = title
        this.headerLinkUrl = headerLinkUrl
        this.stateArray = stateArray
        showType = if (type == "multi-meta-id") META_TYPE else CITY_TYPE
        mListData.clear()
        if (childList.isNotEmpty()) {
            mListData.addAll(childList)
        }
        notifyDataSetChanged()
    }

    // Toggles the item's state; returns whether any item is selected afterwards
    private fun selectStateChange(position: Int): Boolean {
        var state = false
        if (position < stateArray.size) {
            stateArray[position] = !stateArray[position]
            // Turning an item on always yields true, while turning one off falls back to the other
            // flags; for example, [true, false] tapped at 0 becomes [false, false] and returns
            // false.
            state = if (stateArray[position]) stateArray[position] else stateArray.any { it }
            notifyItemChanged(position)
        }
        return state
    }
}
