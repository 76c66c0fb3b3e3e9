/*
 * Feeds a RecyclerView with one row per preference choice. Each row is drawn by
 * AIPreferenceBarItemViewHolder from the ai_preference_panel_tag_item layout and is read by
 * position from dataList at bind time. The list is replaced as a whole through updateData, which
 * also triggers a full redraw. Every override and updateData first asks InstrumentAPI.support with
 * its own id string; on true it hands the whole call to surgeonFlag and skips the local body.
 */
package com.alibaba.wireless.aisearch.view.preference.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.view.preference.AIPreferenceBarItemViewHolder

/**
 * The default empty list lets the adapter be built before any data arrives, and getItemCount
 * returns 0 until updateData is called. onItemClick takes no arguments, so a tap tells the caller
 * only that some row was tapped, not which one.
 */
class AIPreferenceBarRvAdapter(private var dataList:MutableList<AISearchPreferencePanelChoiceItemModel> = mutableListOf(), private var onItemClick: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        // Hotfix dispatch hook, set at runtime
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this, parent!!, java.lang.Integer.valueOf(viewType))) as RecyclerView.ViewHolder
        }
        return AIPreferenceBarItemViewHolder(parent!!.context, R.layout.ai_preference_panel_tag_item, parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, holder, java.lang.Integer.valueOf(position)))
            return
        }
        val data = dataList[position]
        // Only AIPreferenceBarItemViewHolder rows are bound and made clickable; a holder of
        // another type gets neither.
        if(holder is AIPreferenceBarItemViewHolder) {
            holder.bind(data)
            // The listener is set again on every bind, replacing the one left from the holder's
            // previous row.
            holder.itemView.setOnClickListener {
                if (InstrumentAPI.support(surgeonFlag, "5")) {
                    surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, it))
                } else {
                    this.onItemClick.invoke()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this)) as Int
        }
        return dataList.size
    }

    fun updateData(dataList: List<AISearchPreferencePanelChoiceItemModel>) {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this, dataList))
            return
        }
        // The old list object is emptied in place unless it is the passed list, then the adapter
        // holds a copy, so later edits to the passed list do not reach the adapter.
        if (this.dataList !== dataList) this.dataList.clear()
        this.dataList = dataList.toMutableList()
        // A full notifyDataSetChanged is used because the new list may differ in size and content,
        // and no finer change set is computed.
        notifyDataSetChanged()
    }

}
