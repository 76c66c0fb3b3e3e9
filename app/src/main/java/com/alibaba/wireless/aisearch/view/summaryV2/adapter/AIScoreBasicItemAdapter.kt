/*
 * Shows each BasicItem as one row bound through AISearchScoreBaseItemViewHolder, using a single
 * view type. itemList is a public var: assigning a new list does not notify RecyclerView, so the
 * caller must call a notify method for the rows to refresh.
 */
package com.alibaba.wireless.aisearch.view.summaryV2.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicItem
import com.alibaba.wireless.aisearch.view.summary.viewholder.AISearchScoreBaseItemViewHolder

class AIScoreBasicItemAdapter(var itemList: List<BasicItem> = arrayListOf()): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AISearchScoreBaseItemViewHolder(parent.context, R.layout.ai_score_summary_v2_basic_info_item, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AISearchScoreBaseItemViewHolder) {
            holder.bindItem(itemList[position])
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

}
