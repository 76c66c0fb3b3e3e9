/*
 * Binds one row of the city filter's left column. The init block sets the row height, title
 * margins, text size and dot size once per holder, and updateData refreshes content and state on
 * every bind. updateData tags the row container with the position before attaching the caller's
 * click listener, so the tag identifies the tapped row. tabSelected drives the background and
 * title colour, while selected only shows or hides the dot.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.city

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.ViewHolder
import com.taobao.android.dinamic.property.ScreenTool

class CityLeftViewHolder(val context: Context?, parent: ViewGroup?, layoutId: Int) :
    ViewHolder(context, parent, layoutId) {

    private val leftContent = getView(R.id.all_filter_left) as ConstraintLayout?
    private val tvTitle = getView(R.id.all_filter_title_tv) as TextView?
    private val viewRedPoint: View? = getView(R.id.all_filter_selected_dot)


    /**
     * Sizes are fixed here once per holder, each string value turned into pixels by
     * ScreenTool.getPx, so rebinding in updateData never changes layout.
     */
    init {
        leftContent?.layoutParams?.let {
            it.height = ScreenTool.getPx(context, "45", -1)
        }
        (tvTitle?.layoutParams as ConstraintLayout.LayoutParams)?.let {
            it.leftMargin = ScreenTool.getPx(context, "20", -1)
            it.rightMargin = ScreenTool.getPx(context, "8", -1)
        }
        // COMPLEX_UNIT_PX is used because getPx already yields pixels; a scaled unit would convert
        // the value a second time.
        tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenTool.getPx(context, "14", -1).toFloat());
        (viewRedPoint?.layoutParams as ConstraintLayout.LayoutParams)?.let{
            it.width = ScreenTool.getPx(context,"5", -1)
            it.height = ScreenTool.getPx(context,"5", -1)
            it.leftMargin = ScreenTool.getPx(context,"8", -1)
        }

    }

    fun updateData(
        item: ImageFilterBean,
        position: Int,
        tabSelected: Boolean,
        selected: Boolean,
        onClickListener: View.OnClickListener
    ) {
        leftContent?.let {
            it.setTag(position)
            it.setOnClickListener(onClickListener)
            // Background and title colour follow tabSelected rather than selected, so a row can
            // show the dot without being the active tab.
            it.setBackgroundColor(Color.parseColor(if (tabSelected) "#fdfdfd" else "#f9f9f9"))
        }

        // When name is null, the title keeps whatever text it had from an earlier bind of this
        // holder.
        item.name?.let { name ->
            tvTitle?.let {
                it.text = name
            }
        }

        tvTitle?.let {
            it.setTextColor(Color.parseColor(if (tabSelected) "#FF4000" else "#666666"))
        }
        // The dot is shown or hidden by its id through the base class helpers, independently of
        // tabSelected.
        if(selected){
            visible(R.id.all_filter_selected_dot)
        }else{
            gone(R.id.all_filter_selected_dot)
        }
    }


}
