/*
 * Shows BasicInfo entries as rows and tells each row whether it is the last one. Entries of type
 * "basicInfo" get view type 1, but both branches build the same holder with the same layout, so
 * the type does not change what is drawn. updateDataList refills the existing list in place and
 * rebinds every row.
 */
package com.alibaba.wireless.aisearch.view.summaryV2.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicInfo
import com.alibaba.wireless.aisearch.view.summary.viewholder.AISearchBasicContentBaseInfoViewHolder

class AIScoreBasicContentAdapter(private var dataList: MutableList<BasicInfo>? = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            AISearchBasicContentBaseInfoViewHolder(parent.context, R.layout.ai_score_summary_v2_basic_content_item_container, parent)
        } else AISearchBasicContentBaseInfoViewHolder(parent.context, R.layout.ai_score_summary_v2_basic_content_item_container, parent)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AISearchBasicContentBaseInfoViewHolder) {
            // The last-row flag is true only at index size-1. For example, with 4 rows only
            // position 3 gets true.
            holder.bindInfo(dataList?.get(position), position == (dataList?.size ?: 0) - 1)
        }

    }

    override fun getItemCount(): Int {
        // When the adapter was built with a null list, this stays 0, and updateDataList cannot
        // fill it because its calls are null-safe.
        return dataList?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val model = dataList?.get(position)
        return if (model?.type == "basicInfo") {
            1
        } else super.getItemViewType(position)
    }

    fun updateDataList(list: List<BasicInfo>?) {
        dataList?.clear()
        list?.let { dataList?.addAll(it) }
        notifyDataSetChanged()
    }

}
