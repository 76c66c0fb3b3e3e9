/*
 * Draws one preference option cell in the grid. The constructor sets its padding, margins, height
 * and text size, and updateData switches the icon and text colour between the selected and
 * unselected looks on each bind.
 */
package com.alibaba.wireless.aisearch.view.cot.preferences

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.AIPreferenceBean
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

class AIMorePreferenceOptionChildViewHolder(context: Context, parent: ViewGroup, layoutId: Int) : ViewHolder(context, parent, layoutId) {

    private val tvName: TextView = getView(R.id.more_prefrence_option_tv)
    private val flItem: LinearLayout = getView(R.id.fl_more_prefrence_option_item)
    private val ivPreferenceOption: ImageView = getView(R.id.more_preference_option_iv)

    init {
        //adjust size
        val params = flItem.layoutParams as GridLayoutManager.LayoutParams
        flItem.setPadding(DpConstants.dp2, 0, DpConstants.dp2, 0)
        params.rightMargin = DpConstants.dp6
        params.bottomMargin = DpConstants.dp6
        params.height = DpConstants.dp32
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp13.toFloat())
    }

    /**
     * Each branch sets both the icon and the colour, so a recycled cell never keeps the previous
     * option's look.
     */
    fun updateData(item: AIPreferenceBean, selected: Boolean) {
        if (selected) ivPreferenceOption.setImageDrawable(flItem.resources.getDrawable(R.drawable.ai_preference_option_select))
        else ivPreferenceOption.setImageDrawable(flItem.resources.getDrawable(R.drawable.ai_item_preference_unselected))
        tvName.text = item.text
        tvName.setTextColor(Color.parseColor(if (selected) "#FF5B00" else "#212121"))
    }
}
