/*
 * Lists AIPreferenceBean entries in a RecyclerView, with one view type whose holder inflates
 * ai_offer_desc_item_layout. Each holder gets just its item.
 */
package com.alibaba.wireless.aisearch.view.cot.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean

class AIOfferDescAdapter(var mListData: ArrayList<AIPreferenceBean> = ArrayList())
    : RecyclerView.Adapter<AIOfferDescViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AIOfferDescViewHolder {
        return AIOfferDescViewHolder(parent.context, parent,
            R.layout.ai_offer_desc_item_layout
        )
    }

    override fun onBindViewHolder(holder: AIOfferDescViewHolder, position: Int) {
        val data = mListData[position]
        holder.updateData(data)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    /**
     * The items are copied into the adapter's own list, an empty argument clears it, and every row
     * is then rebound.
     */
    fun resetData(data: ArrayList<AIPreferenceBean>) {
        mListData.clear()
        if (!data.isNullOrEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }
}
