/*
 * Binds one city row on the right side of the filter panel: init sizes the row and its text once,
 * and updateData sets the name and picks a selected or unselected text color.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.ViewHolder
import com.taobao.android.dinamic.property.ScreenTool

class CityRightViewHolder(context: Context, parent: ViewGroup, layoutId: Int) : ViewHolder(context, parent, layoutId){

    private val cityContent = getView(R.id.all_filter_right_city_content) as FrameLayout?
    private val tvCity = getView(R.id.all_filter_right_city_tv) as TextView?

    init {
        cityContent?.layoutParams?.apply {
            height = ScreenTool.getPx(context, "40", -1) // 40
        }
        tvCity?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat() ) // 14
            setPadding(ScreenTool.getPx(context, "18", -1), 0, 0, 0)
        }
    }

    fun updateData(item: QFilterBean, selected: Boolean) {
        // The view is looked up again and cast as non-null instead of reusing the tvCity field.
        val tvCity = getView(R.id.all_filter_right_city_tv) as TextView
        tvCity.text = item.name
        // An item color is used when it is non-empty; a null or empty value falls back to the
        // default, so textSelectColor = "" gives the built-in selected color. A non-empty but
        // malformed string makes Color.parseColor throw IllegalArgumentException.
        val textSelColor = item.textSelectColor?.takeIf { it.isNotEmpty() } ?: "#FF5B00"
        val textUnSelColor = item.textUnSelectColor?.takeIf { it.isNotEmpty() } ?: "#212121"
        when(selected) {
            true -> tvCity.setTextColor(
                Color.parseColor(
                    textSelColor
                )
            )
            else -> tvCity.setTextColor(
                Color.parseColor(
                    textUnSelColor
                )
            )
        }
    }
}
