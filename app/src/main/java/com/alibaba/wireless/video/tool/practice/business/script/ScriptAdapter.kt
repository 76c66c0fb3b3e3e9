/*
 * RecyclerView adapter that shows script entries, each in a new ScriptItemView, and forwards row
 * taps to the listener given at construction.
 */
package com.alibaba.wireless.video.tool.practice.business.script

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewHolder

class ScriptAdapter(itemListener: IScriptItemViewListener) : CommonDataAdapter<ScriptCollectBean>() {
    private val mItemListener = itemListener

    /**
     * Replaces the whole backing list and redraws every row; no diffing is done.
     */
    fun setData(list: List<ScriptCollectBean>) {
        mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = ScriptItemView(parent.context)
        return CommonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommonViewHolder) {
            (holder.itemView as ScriptItemView).apply {
                bindData(mList[position])
                // Each bind replaces the previous click listener. At click time the listener reads
                // mList with the position captured during this bind.
                setOnClickListener {
                    mItemListener.onItemClick(mList[position])
                }
            }
        }
    }

}
