/*
 * Feeds a RecyclerView with one option row per AiDissatisfiedOutBean, followed by a single
 * free-text row that always comes last. Option rows pass child selections to childClick. The text
 * row reports edits through customChange, and the adapter keeps the latest text so a rebind can
 * refill it. resetData replaces both the list and the stored text, then redraws every row.
 */
package com.alibaba.wireless.aisearch.view.dissatisfied

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AiDissatisfiedBean
import com.alibaba.wireless.aisearch.model.AiDissatisfiedOutBean

class AIDissatisfiedAdapter(
    var mListData: ArrayList<AiDissatisfiedOutBean> = arrayListOf(),
    private val childClick: (AiDissatisfiedBean) -> Unit,
    private val customChange: (String?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_EDIT_TEXT = 1
    }

    /**
     * Latest free text, stored so the edit row shows it again when it is rebound; a null from the
     * edit row is stored as an empty string.
     */
    private var custom = ""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_EDIT_TEXT) {
            AIDissatisfiedCustomViewHolder(
                parent.context,
                parent,
                R.layout.ai_dissatisfied_custom,
                { text ->
                    custom = text ?: ""
                    customChange(text)
                }
            )
        } else {
            AIDissatisfiedViewHolder(
                parent.context,
                parent,
                R.layout.ai_dissatisfied_options,
                childClick
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AIDissatisfiedCustomViewHolder -> {
                holder.setCustomText(custom)
            }
            is AIDissatisfiedViewHolder -> {
                val bean = mListData[position]
                holder.bindData(bean)
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The slot just past the options is the edit row: with 3 options, positions 0–2 are items
        // and position 3 is text; with no options, position 0 is text.
        return if (position == mListData.size) {
            VIEW_TYPE_EDIT_TEXT
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        // Both branches equal size + 1, so the edit row is present even when the list is empty.
        return if (mListData.isNotEmpty()) mListData.size + 1 else 1
    }

    fun resetData(data: ArrayList<AiDissatisfiedOutBean>, custom: String?) {
        this.custom = if (custom == null) "" else custom
        // Clearing works on the list mListData already holds, so data must be a different list
        // object, or clear would empty it before addAll copies it.
        mListData.clear()
        if (data.isNotEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }
}
