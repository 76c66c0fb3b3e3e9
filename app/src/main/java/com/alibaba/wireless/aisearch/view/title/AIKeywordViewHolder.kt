/*
 * Binds a keyword string to a RecyclerView row and reports taps through the constructor callback,
 * passing the position stored at bind time and the text shown. Text size and maximum width are set
 * only when the item view is a TextView.
 */
package com.alibaba.wireless.aisearch.view.title

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.common.DpConstants

class AIKeywordViewHolder(view: View, onClick: (Int, String) -> Unit) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private var position: Int = 0
    private val onItemClick = onClick
    private var textView: TextView? = null

    init {
        itemView.setOnClickListener(this)
        if (view is TextView) {
            textView = view
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.get_9_3_Dp())
            view.setMaxWidth(DpConstants.get_125Dp())
        }
    }

    fun bindKeyword(position: Int, keyword: String?) {
        this.position = position
        textView?.text = keyword
    }

    /**
     * Does nothing when the item view is not a TextView; otherwise it sends the row's current
     * text, not a separately kept keyword.
     */
    override fun onClick(v: View?) {
        textView?.run {
            onItemClick.invoke(position, text.toString())
        }
    }
}
