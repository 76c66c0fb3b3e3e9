/*
 * Shows a list of keyword strings in a RecyclerView. update replaces the whole list and redraws
 * it, getItemCount reports the list size, and each row gets its position, its text and the click
 * callback passed to the constructor. Each method first asks `$surgeonFlag` whether it supports
 * that method's id; if it does, the call goes to it and the normal body is skipped.
 */
package com.alibaba.wireless.aisearch.view.title

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R

class AIKeywordAdapter(private val onClick: (Int, String) -> Unit) :
    RecyclerView.Adapter<AIKeywordViewHolder>() {

    /**
     * The adapter keeps its own list. update clears it and copies the items in, so later changes
     * to the caller's list don't reach the adapter.
     */
    private val mData: ArrayList<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AIKeywordViewHolder {
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "1",
                arrayOf(this, parent, viewType)
            ) as AIKeywordViewHolder
        }
        return AIKeywordViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ai_title_item_keyword, parent, false),
            onClick
        )
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
            return `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this)) as Int
        }
        return mData.size
    }

    override fun onBindViewHolder(holder: AIKeywordViewHolder, position: Int) {
        if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this, holder, position))
            return
        }
        // RecyclerView gives positions from 0 until getItemCount, so this index is in range as
        // long as mData changes only through update.
        holder.bindKeyword(position, mData[position])
    }

    fun update(data: List<String>) {
        if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this, data))
            return
        }
        mData.clear()
        mData.addAll(data)
        // No diff is computed, so every row is redrawn. An empty list leaves no rows.
        notifyDataSetChanged()
    }
    
    companion object {
        // 由 Surgeon 在运行时设置
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
