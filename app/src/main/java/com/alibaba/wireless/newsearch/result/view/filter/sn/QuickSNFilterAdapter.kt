/*
 * Backs a RecyclerView of quick filter titles, where each row is a QuickSNFilterViewHolder
 * inflated from quick_item_sn_filter_title and filled by bindFilter with the QFilterBean at its
 * position. One click listener instance is passed to every holder when it is created, and
 * resetData replaces the list contents in place.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

class QuickSNFilterAdapter(
    var mListData: ArrayList<QFilterBean> = arrayListOf(), //点击事件
    var mOnClickListener: View.OnClickListener) : RecyclerView.Adapter<QuickSNFilterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickSNFilterViewHolder {
        return QuickSNFilterViewHolder(parent.context,
                parent,
                R.layout.quick_item_sn_filter_title,
                mOnClickListener)
    }

    override fun onBindViewHolder(holder: QuickSNFilterViewHolder, position: Int) {
        holder.bindFilter(mListData[position])
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    fun resetData(data: ArrayList<QFilterBean>) {
        mListData.clear()
        if (!data.isEmpty()) {
            mListData.addAll(data)
        }
        // Old and new lists are not compared, so every row is rebound.
        this.notifyDataSetChanged()
    }
}
