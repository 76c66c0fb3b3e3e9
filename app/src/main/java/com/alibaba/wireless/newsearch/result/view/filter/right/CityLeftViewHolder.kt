/*
 * Binds one row in the left column of a filter panel. init sizes the row, title and selection dot
 * once per holder from fixed design values, and updateData then runs on every bind. tabSelected
 * sets the background, title color and bold weight, while selected only controls the dot. A row
 * can therefore be the open tab with no selection, or have a selection while another tab is open.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.ViewHolder
import com.taobao.android.dinamic.property.ScreenTool

class CityLeftViewHolder(val context: Context, parent: ViewGroup, layoutId: Int) : ViewHolder(context, parent, layoutId){
    private val leftContent = getView(R.id.all_filter_left) as ConstraintLayout?
    private val tvTitle = getView(R.id.all_filter_title_tv) as TextView?
    private val viewRedPoint: View? = getView(R.id.all_filter_selected_dot)

    init{
        leftContent?.layoutParams?.apply {
            // The results of ScreenTool.getPx are used as pixel sizes throughout, which matches
            // the COMPLEX_UNIT_PX text sizes set below.
            height = ScreenTool.getPx(context, "47", -1) // 47
        }
        (tvTitle?.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftMargin = ScreenTool.getPx(context, "20", -1) // 20
            rightMargin = ScreenTool.getPx(context, "8", -1) // 8
        }
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat() ) // 14
        (viewRedPoint?.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = ScreenTool.getPx(context, "4", -1)
            height = ScreenTool.getPx(context, "4", -1)
            leftMargin = ScreenTool.getPx(context, "10", -1)
        }
    }

    fun updateData(item: QFilterBean, position: Int, tabSelected: Boolean, selected: Boolean, onClickListener: View.OnClickListener) {
        leftContent?.apply {
            // Storing the position in the tag lets one listener shared by all rows find out which
            // row was tapped.
            tag = position
            setOnClickListener(onClickListener)
            setBackgroundColor(
                Color.parseColor(
                    when(tabSelected){
                        true -> "#FFFFFF"
                        else -> "#F5F5F5"
                    }
                )
            )
        }
        tvTitle?.apply {
            // A null name becomes an empty string, so a reused holder never keeps the previous
            // row's title.
            text = item.name ?: ""
            setTextColor(
                Color.parseColor(
                    when(tabSelected){
                        true -> "#FF5B00"
                        else -> "#212121"
                    }
                )
            )
            setTypeface(null, when(tabSelected){
                true -> Typeface.BOLD
                else -> Typeface.NORMAL
            })
        }
        // The dot is toggled through the base holder's visible/gone by id, not through the
        // viewRedPoint field.
        when(selected){
            true -> visible(R.id.all_filter_selected_dot)
            else -> gone(R.id.all_filter_selected_dot)
        }

    }

}
