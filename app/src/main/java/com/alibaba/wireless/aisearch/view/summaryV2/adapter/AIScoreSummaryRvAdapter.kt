/*
 * Shows SummaryScoreModel entries, one AISearchSummaryViewHolder row each. updateData replaces the
 * list and rebinds every row.
 */
package com.alibaba.wireless.aisearch.view.summaryV2.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.SummaryScoreModel
import com.alibaba.wireless.aisearch.view.summary.header.viewholder.AISearchSummaryViewHolder

/**
 * There is a single view type, so every item is bound through AISearchSummaryViewHolder.
 */
class AIScoreSummaryRvAdapter(private var dataList: MutableList<SummaryScoreModel> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AISearchSummaryViewHolder(parent.context, R.layout.ai_score_summary_v2_item, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The model is read before the type check, so an out-of-range position throws here even if
        // the holder were of another type.
        val model = dataList[position]
        if (holder is AISearchSummaryViewHolder) {
            holder.bindSummary(model)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun updateData(dataList: List<SummaryScoreModel>) {
        // Keeps a copy, so later changes to the caller's list do not show until updateData is
        // called again.
        this.dataList = dataList.toMutableList()
        notifyDataSetChanged()
    }

}
