/*
 * Lists history titles, each with a select label beside it. setData replaces the list and rebinds
 * all rows. Only the select label is clickable. Its listener is set once, when the holder is
 * created, and reports the holder's mItemData. Because onBindViewHolder updates mItemData on every
 * bind, a recycled holder reports the row it currently shows.
 */
package com.alibaba.wireless.anchor.createlive.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R

class HistoryTitleAdapter(private val onItemClickListener: ITitleItemClickListener) : RecyclerView.Adapter<HistoryTitleAdapter.HistoryTitleViewHolder>() {
  private val mDataList: MutableList<HistoryTitleBean> = mutableListOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryTitleViewHolder {
    return HistoryTitleViewHolder.create(parent, onItemClickListener)
  }

  override fun onBindViewHolder(holder: HistoryTitleViewHolder, position: Int) {
    val historyItem = mDataList[position]
    holder.mHistoryTitle.text = historyItem.historyContent
    holder.mSelectDes.text = historyItem.selectDes
    // This must stay in step with the texts above, because clicks report this item.
    holder.mItemData = historyItem
  }

  override fun getItemCount(): Int = mDataList.size

  /**
   * Copies the given elements, so later changes to the caller's list have no effect here.
   */
  fun setData(data: List<HistoryTitleBean>) {
    mDataList.clear()
    mDataList.addAll(data)
    notifyDataSetChanged()
  }

  class HistoryTitleViewHolder(itemView: View, onItemClickListener: ITitleItemClickListener) : RecyclerView.ViewHolder(itemView) {
    val mHistoryTitle: TextView
    val mSelectDes: TextView
    var mItemData: HistoryTitleBean? = null

    init {
      mHistoryTitle = itemView.findViewById<View>(R.id.title) as TextView
      mSelectDes = itemView.findViewById<View>(R.id.use) as TextView
      mSelectDes.setOnClickListener {
        // Reports null if the holder has not been bound yet.
        onItemClickListener.onItemClick(mItemData)
      }
    }

    companion object {
      fun create(parent: ViewGroup, itemOnClickListener: ITitleItemClickListener): HistoryTitleViewHolder {
        val itemView = LayoutInflater.from(parent.context)
          .inflate(R.layout.recycler_item_history_title, parent, false)
        return HistoryTitleViewHolder(itemView, itemOnClickListener)
      }
    }
  }
}
