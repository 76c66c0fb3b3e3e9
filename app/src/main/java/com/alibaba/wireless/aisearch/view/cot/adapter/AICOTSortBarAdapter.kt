/*
 * Drives a horizontal sort bar inside a SearchNestListView from a mixed list in which SortBean
 * entries become price or plain text sort items and any other entry becomes a high-score item.
 * getItemType picks the view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the item to that holder. Each bound item view carries its item as its
 * tag and gets the one shared click listener. Weighted divider views spread the items across the
 * bar's width.
 */
package com.alibaba.wireless.aisearch.view.cot.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.cot.sort.AICOTSortBarHighScoreViewHolder
import com.alibaba.wireless.aisearch.view.cot.sort.AICOTSortBarPriceViewHolder
import com.alibaba.wireless.aisearch.view.cot.sort.AICOTSortBarTextViewHolder
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.tab.SearchNestListView

class AICOTSortBarAdapter(data: List<Any> = mutableListOf(), private var onClickListener: View.OnClickListener?) :
    SearchNestListView.NestListAdapter<SearchNestListView.NestViewHolder>() {
    /**
     * These three values must stay distinct and match what getItemType returns, or
     * onCreateViewHolder inflates nothing.
     */
    private val HIGH_SCORE_ITEM = 1
    private var SORT_TEXT_ITEM = 0 // 普通排序项的类型
    private val SORT_PRICE_ITEM = 2// 价格排序项

    private var data: List<Any> = data

    /**
     * Returns null for any viewType other than the three constants.
     */
    override fun onCreateViewHolder(viewType: Int, parent: ViewGroup?): SearchNestListView.NestViewHolder? {
        var itemViewHolder: SearchNestListView.NestViewHolder? = null

        if (viewType == SORT_TEXT_ITEM) {
            itemViewHolder = AICOTSortBarTextViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.ai_sort_bar_normal, parent, false))
        } else if (viewType == HIGH_SCORE_ITEM) {
            itemViewHolder = AICOTSortBarHighScoreViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.ai_sort_bar_high_score, parent, false))
        } else if (viewType == SORT_PRICE_ITEM) {
            itemViewHolder = AICOTSortBarPriceViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.ai_sort_bar_price, parent, false))
        }

        return itemViewHolder
    }

    override fun onBindViewHolder(viewHolder: SearchNestListView.NestViewHolder?, position: Int) {
        // This local hides the field, so from here on `data` is the single item at position.
        val data = data[position]
        if (data is SortBean) {
            if (viewHolder is AICOTSortBarTextViewHolder) {
                viewHolder.updateView(data)
            } else if (viewHolder is AICOTSortBarPriceViewHolder) {
                viewHolder.updateView(data)
            }
        } else if (data is JSONObject) {
            if (viewHolder is AICOTSortBarHighScoreViewHolder) {
                viewHolder.updateView(data)
            }
        }
        // The tag is set for every item, even when no holder branch matched above.
        viewHolder?.itemView?.setTag(data)
        // With no listener, this method sets no click handler on the item views.
        if (onClickListener != null) {
            viewHolder?.itemView?.setOnClickListener(onClickListener)
        }
    }

    override fun createDividerView(parent: ViewGroup?): View {
        val spacingView = View(parent?.context)
        // Zero width with weight 1 makes every divider take an equal share of the bar's leftover
        // space.
        spacingView.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        return spacingView
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Examples: a SortBean with sortType "price" gives 2, a SortBean with any other sortType gives
     * 0, and a JSONObject or any other object gives 1.
     */
    override fun getItemType(position: Int): Int {
        val item = data[position]
        if (item is SortBean) {
            return if (item.sortType == "price") {
                SORT_PRICE_ITEM
            } else {
                SORT_TEXT_ITEM
            }
        }
        
        return HIGH_SCORE_ITEM
    }

    /**
     * Null keeps the current list. Otherwise the passed list is held by reference and the whole
     * bar is rebound.
     */
    public fun updateData(data: List<Any>?) {
        if (data != null) {
            this.data = data
            notifyDataSetChanged()
        }
    }
}
