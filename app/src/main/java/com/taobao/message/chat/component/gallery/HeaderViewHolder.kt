/*
 * Holds a section header row: it finds the title TextView once, and render writes the section name
 * into it, or an empty string for null.
 */
package com.taobao.message.chat.component.gallery

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var textView: TextView

    fun render(title: String?) {
        textView.text = title ?: ""
    }

    init {
        textView = itemView.findViewById(R.id.title)
    }
}
