/*
 * Feeds a mixed list to AISearchNestListView: SortBeans become text or price cells, and any other
 * item becomes a high-score cell. The list view asks getItemViewType for a position and builds a
 * holder for that type with onCreateItemViewHolder. It then calls onBindItemViewHolder, which
 * updates the holder, stores the item in the view's tag and attaches the shared click listener.
 * createSeparatorView supplies weighted spacers between cells, and updateData swaps the list and
 * calls notifyDataChanged.
 */
package com.alibaba.wireless.aisearch.view.sort.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.sortbar.AISearchNestListView
import com.alibaba.wireless.aisearch.view.sort.AICOTSortBarHighScoreViewHolder
import com.alibaba.wireless.aisearch.view.sort.AICOTSortBarPriceViewHolder
import com.alibaba.wireless.aisearch.view.sort.AICOTSortBarTextViewHolder
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean

/**
 * Every cell gets the same onClickListener, so the listener tells cells apart by the item stored
 * in the view's tag.
 */
class AICOTSortBarAdapter(
    private var data: List<Any> = ArrayList(),
    private var onClickListener: View.OnClickListener?
) : AISearchNestListView.NestAdapter<AISearchNestListView.NestViewHolder>() {
    /**
     * View-type ids; getItemViewType and onCreateItemViewHolder must agree on these three values.
     */
    private var SORT_TEXT_ITEM = 0
    private val HIGH_SCORE_ITEM = 1
    private val SORT_PRICE_ITEM = 2

    override fun onCreateItemViewHolder(viewType: Int, parent: ViewGroup?): AISearchNestListView.NestViewHolder? {
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(this, parent, Integer.valueOf(viewType))
            ) as AISearchNestListView.NestViewHolder?
        }
        // Stays null for any viewType other than 0, 1 or 2.
        var holder: AISearchNestListView.NestViewHolder? = null
        if (viewType == SORT_TEXT_ITEM) {
            val itemView = LayoutInflater.from(parent?.context)
                .inflate(
                    R.layout.ai_sort_bar_normal,
                    parent,
                    false
                )
            holder =
                AICOTSortBarTextViewHolder(itemView)
        } else if (viewType == HIGH_SCORE_ITEM) {
            val itemView = LayoutInflater.from(parent?.context)
                .inflate(
                    R.layout.ai_sort_bar_high_score,
                    parent,
                    false
                )
            holder =
                AICOTSortBarHighScoreViewHolder(itemView)
        } else if (viewType == SORT_PRICE_ITEM) {
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.ai_sort_bar_price, parent, false)
            holder =
                AICOTSortBarPriceViewHolder(view)
        }
        return holder
    }

    override fun onBindItemViewHolder(holder: AISearchNestListView.NestViewHolder?, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, holder, Integer.valueOf(position)))
            return
        }
        // Holder kind and item kind are checked separately; a mismatch skips updateView, but the
        // tag and listener below are still set.
        val item = data[position]
        if (item is SortBean) {
            if (holder is AICOTSortBarTextViewHolder) {
                holder.updateView(item)
            } else if (holder is AICOTSortBarPriceViewHolder) {
                holder.updateView(item)
            }
        } else if (item is JSONObject && holder is AICOTSortBarHighScoreViewHolder) {
            holder.updateView(item)
        }
        // With a null onClickListener, the view keeps any listener it already had.
        if (holder != null && holder.itemView != null) {
            holder.itemView.tag = item
            if (onClickListener != null) {
                holder.itemView.setOnClickListener(onClickListener)
            }
        }
    }

    override fun createSeparatorView(parent: ViewGroup?): View {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "3",
                arrayOf<Any?>(this, parent)
            ) as View
        }
        val spacingView = View(parent?.context)
        // Width 0, height -1 (MATCH_PARENT) and weight 1: in a horizontal LinearLayout the spacers
        // split the leftover width equally, which spreads the cells out.
        val params = LinearLayout.LayoutParams(0, -1, 1f)
        spacingView.layoutParams = params
        return spacingView
    }

    override fun getCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return (surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this)) as Int)
        }
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return (surgeonFlag!!.`surgeon$dispatch`(
                "5",
                arrayOf<Any?>(this, Integer.valueOf(position))
            ) as Int)
        }
        // Example: a SortBean with sortType "price" gives 2, a SortBean with any other or null
        // sortType gives 0, and a JSONObject or any other object gives 1.
        val item = data[position]
        if (item is SortBean) {
            return if ("price" == item.sortType) {
                SORT_PRICE_ITEM
            } else {
                SORT_TEXT_ITEM
            }
        }
        return HIGH_SCORE_ITEM
    }

    /**
     * A null list is ignored and the old data stays; otherwise the adapter keeps that list object
     * itself rather than a copy, and redraws through notifyDataChanged.
     */
    fun updateData(data: List<Any>?) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, data))
            return
        }
        if (data != null) {
            this.data = data
            notifyDataChanged()
        }
    }

    companion object {
        @Transient
        private val surgeonFlag: ISurgeon? = null
    }
}
