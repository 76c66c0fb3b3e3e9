/*
 * Maps a list of preference options to grid cells and keeps each option's selected flag in
 * stateArray. stateArray is shared with the caller and indexed in parallel with mListData. A tap
 * toggles the flag through selectStateChange, which in exclusive mode clears every other selected
 * flag and redraws all cells. The tap then reports the new state, the parent row position and the
 * last cleared option to OnPreferenceChildClick.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean

import java.util.ArrayList

class AIMorePreferenceOptionChildAdapter(mListData: ArrayList<AIPreferenceBean>, stateArray: ArrayList<Boolean>, parentPosition: Int, isExclType: Boolean = false, childClick: OnPreferenceChildClick): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mListData: ArrayList<AIPreferenceBean> = mListData
    var stateArray: ArrayList<Boolean> = stateArray
    var parentPosition = parentPosition
    //互斥
    var isExclType: Boolean = isExclType
    private var unSelectChild: AIPreferenceBean? = null
    var childClick: OnPreferenceChildClick = childClick

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AIMorePreferenceOptionChildViewHolder(parent.context, parent, R.layout.ai_more_preference_option_child_item)

    override fun getItemCount(): Int = mListData.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mListData[position]
        // stateArray may be shorter than mListData; missing entries draw as unselected.
        val selected = if (position < stateArray.size) stateArray[position] else false
        if (holder is AIMorePreferenceOptionChildViewHolder) {
            holder.updateData(item, selected)
        }
        holder.itemView.setOnClickListener {
            selectStateChange(position)
            // After the toggle, stateArray[position] holds the new state. Positions beyond
            // stateArray report as unselected, as selectStateChange skips them.
            childClick.onChildClick(parentPosition, item, position < stateArray.size && stateArray[position], position, unSelectChild)
        }
    }

    /**
     * Example in exclusive mode: [true, false, false] with position 2 tapped first becomes [true,
     * false, true]. The loop then clears index 0, giving [false, false, true], and records
     * mListData[0] as unSelectChild. Deselecting, or non-exclusive mode, flips only the one flag.
     * An index past stateArray changes nothing and skips the redraw.
     */
    private fun selectStateChange(position: Int) {
        if (position < stateArray.size) {
            stateArray[position] = !stateArray[position]
            if (isExclType && stateArray[position]) { // 互斥逻辑，选中一项时把其他项都变成未选中状态
                for ((i, _) in stateArray.withIndex()) {
                    if (i != position && stateArray[i]) {
                        stateArray[i] = false
                        unSelectChild = mListData[i]
                    }
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Adds the given items after the existing ones and leaves stateArray unchanged, so added items
     * draw unselected until it grows. Null or empty input only triggers a redraw.
     */
    fun resetData(data: ArrayList<AIPreferenceBean>?) {
        if (!data.isNullOrEmpty()) mListData.addAll(data)
        notifyDataSetChanged()
    }
}
