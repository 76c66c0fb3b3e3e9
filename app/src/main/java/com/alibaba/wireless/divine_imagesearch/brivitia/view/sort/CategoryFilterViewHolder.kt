/*
 * Holds one category label. Its padding, text size and height are set once at creation through
 * SystemUtil.parseSize, and its text, selected state and color are updated on every bind.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import ui.dimen.SystemUtil

class CategoryFilterViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    private val categoryText = itemView.findViewById<TextView>(R.id.tv_category)

    init {
        val context = itemView.context
        categoryText.setPadding(
            SystemUtil.parseSize(context, "12", -1), 0,
            SystemUtil.parseSize(context, "12", -1), 0
        )
        categoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, "13", -1).toFloat())
        // The width wraps the text while the height is fixed. The safe calls leave sizing
        // untouched when the TextView has no layout params yet.
        categoryText.layoutParams?.width = LinearLayout.LayoutParams.WRAP_CONTENT
        categoryText.layoutParams?.height = SystemUtil.parseSize(context, "32", -1)
    }

    fun bind(category: CategoryBean) {
        categoryText?.let {
            it.text = category.name
            it.isSelected = category.isChecked
            // The selected state and the highlight color both follow isChecked, so they always
            // change together.
            it.setTextColor(Color.parseColor(if(category.isChecked) "#FF4000" else "#333333"))
        }
    }
}
