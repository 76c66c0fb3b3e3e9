/*
 * Binds one basic-info section into a recycled view holder: title and description text, a
 * two-column grid of its items through a BasicItemAdapter, and a divider shown or hidden per call.
 * Views are looked up once at construction, so bindInfo can run repeatedly as the holder is
 * reused.
 */
package com.alibaba.wireless.aisearch.view.summary.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicInfo
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

import adapter.BasicItemAdapter

class AISearchBasicContentBaseInfoViewHolder(context: Context, i: Int, parent: ViewGroup) : ViewHolder(context, i, parent) {

    private val titleView: TextView = getView(R.id.tv_basic_content_title) as TextView
    private val descView: TextView = getView(R.id.tv_basic_content_desc) as TextView
    private val recyclerView: RecyclerView = getView(R.id.rv_basic_content) as RecyclerView
    private val dividerView: View =  getView(R.id.view_basic_content_divider)

    init {
        recyclerView.layoutManager = GridLayoutManager(context, 2)
    }

    fun bindInfo(info: BasicInfo?, hideDivider: Boolean) {
        val title = info?.title
        titleView.text = title
        val desc = info?.desc
        descView.text = desc
        // A null info or null dataList falls back to an empty list, so the grid is emptied rather
        // than left showing an earlier item's cells.
        val dataList = info?.dataList?: ArrayList()
        // A fresh adapter is built on every bind and replaces whatever the recycled holder had
        // attached.
        val basicItemAdapter = BasicItemAdapter(dataList)
        recyclerView.adapter = basicItemAdapter
        // The divider is hidden or shown on every bind, so a recycled holder matches its item.
        if (hideDivider) {
            dividerView.visibility = View.GONE
        } else {
            dividerView.visibility = View.VISIBLE
        }
    }
}
