/*
 * Lists the child options of one dissatisfaction group. Tapping a row hands its bean to
 * childClick, then redraws every row so any change childClick made shows up.
 */
package com.alibaba.wireless.aisearch.view.dissatisfied

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AiDissatisfiedBean

class AIDissatisfiedOptionChildAdapter(
    var mListData: ArrayList<AiDissatisfiedBean>,
    val childClick: (AiDissatisfiedBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AIDissatisfiedOptionChildViewHolder(
            parent.context,
            R.layout.ai_dissatisfied_option_child_item,
            parent
        )
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = mListData[position]
        if (holder is AIDissatisfiedOptionChildViewHolder) {
            holder.bindOption(bean)
        }
        // The listener captures the bean bound here, not the position, so a tap reports the row as
        // it was bound.
        holder.itemView.setOnClickListener {
            childClick.invoke(bean)
            notifyDataSetChanged()
        }
    }

    fun resetData(data: ArrayList<AiDissatisfiedBean>?) {
        // Rows are appended, not replaced; null or empty input only triggers a redraw.
        if (!data.isNullOrEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }
}
