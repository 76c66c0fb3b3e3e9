/*
 * Feeds a RecyclerView one row per AIPreferenceBean. Each row is an AIPreferenceListViewHolder
 * inflated from ai_evaluate_dimension_item_layout and given the optional click callback when it is
 * created. resetData replaces the contents of the existing list and redraws every row.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean

class AIPreferenceListAdapter(
    var mListData: ArrayList<AIPreferenceBean> = ArrayList(),
    var mOnItemClickListener: ((Int, AIPreferenceBean) -> Unit)? = null
) : RecyclerView.Adapter<AIPreferenceListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AIPreferenceListViewHolder {
        return AIPreferenceListViewHolder(
            parent.context,
            parent,
            R.layout.ai_evaluate_dimension_item_layout, mOnItemClickListener
        )
    }

    override fun onBindViewHolder(holder: AIPreferenceListViewHolder, position: Int) {
        holder.updateData(mListData[position])
    }

    override fun getItemCount(): Int {
        return mListData.size
    }


    /**
     * Elements are copied into mListData rather than the list being adopted, so later changes to
     * the caller's list do not show. Passing an empty list just clears the rows.
     */
    fun resetData(data: ArrayList<AIPreferenceBean>) {
        mListData.clear()
        if (data.isNotEmpty()) {
            mListData.addAll(data)
        }
        // Rebinds every visible row.
        notifyDataSetChanged()
    }
}
