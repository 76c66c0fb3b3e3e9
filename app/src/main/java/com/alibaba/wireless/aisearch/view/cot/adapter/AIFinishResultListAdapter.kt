/*
 * Lists finish-result rows in a RecyclerView from its own mutable list. resetData copies new items
 * into that list and rebinds everything, and each bind tells the holder whether its row is the
 * last one.
 */
package com.alibaba.wireless.aisearch.view.cot.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AICotFinishResultItem

class AIFinishResultListAdapter(var mListData: ArrayList<AICotFinishResultItem> = ArrayList())
    : RecyclerView.Adapter<AIFinishResultListViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AIFinishResultListViewHolder {
        return AIFinishResultListViewHolder(parent.context, parent,
            R.layout.ai_finish_result_item_layout
        )
    }

    override fun onBindViewHolder(holder: AIFinishResultListViewHolder, position: Int) {
        val data = mListData[position]
        // isLast is true only at the final index; with 3 items, only position 2 gets true.
        holder.updateData(data, position == (mListData.size - 1))
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    fun resetData(data: ArrayList<AICotFinishResultItem>) {
        // The list is cleared first, so an empty argument leaves the adapter empty.
        mListData.clear()
        if (!data.isNullOrEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }
}
