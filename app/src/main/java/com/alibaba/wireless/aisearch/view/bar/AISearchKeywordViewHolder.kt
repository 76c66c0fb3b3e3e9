/*
 * Holds one keyword item in a RecyclerView. bind stores the adapter position and shows the
 * keyword, and a click on the item view passes that stored position and the currently shown text
 * to onClick. DpConstants sizing applies only when the item view is a TextView.
 */
package com.alibaba.wireless.aisearch.view.bar

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.common.DpConstants

class AISearchKeywordViewHolder(view: View,
                                val onClick: (Int, String)->Unit): RecyclerView.ViewHolder(view),
        View.OnClickListener {
    // a field without accessors, so it does not clash with ViewHolder.getPosition()
    @JvmField
    var position: Int = 0
    var textView: TextView? = null

    init {
        view.setOnClickListener(this)
        if(view is TextView){
            textView = view
            val dpConstants = DpConstants
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpConstants.getTextSize())
            view.maxWidth = dpConstants.getMaxWidth()
        }
    }

    fun bind(position: Int, keyword: String?) {
        this.position = position
        textView?.text = keyword
    }

    override fun onClick(v: View?) {
        // Clicks do nothing when the item view was not a TextView, because textView then stays
        // null.
        textView?.let {
            onClick.invoke(position, it.text.toString())
        }
    }
}
