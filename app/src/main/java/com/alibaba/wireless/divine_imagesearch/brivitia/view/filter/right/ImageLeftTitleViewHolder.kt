/*
 * Renders one selectable title row: the constructor sizes the row, title and dot once, and bind
 * restyles them for each row shown. bind stores the row's position in the row's tag and attaches
 * the caller's click listener, so one listener shared by all rows can read which row was tapped
 * from the tag. The two flags are independent: checked drives the background, text colour and
 * weight, while isGroupSelected only shows or hides the dot.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import ui.dimen.SystemUtil

class ImageLeftTitleViewHolder(
    context: Context?,
    resourId: Int,
    parent: ViewGroup?
) : ViewHolder(context, resourId, parent) {
    /**
     * All three views are looked up once here and typed as nullable, and bind reaches each one
     * through a safe call.
     */
    @JvmField
    val leftLayout = getView(R.id.all_filter_left) as ConstraintLayout?
    @JvmField
    val titleView = getView(R.id.all_filter_title_tv) as TextView?
    @JvmField
    val selectedDot: View? = getView<View>(R.id.all_filter_selected_dot)

    init {
        // Sizes are set in code, each as SystemUtil.parseSize of the given string with -1 as its
        // last argument.
        leftLayout?.layoutParams?.height = SystemUtil.parseSize(context, "47", -1)
        (titleView?.layoutParams as ConstraintLayout.LayoutParams).leftMargin = SystemUtil.parseSize(context, "20", -1)
        (titleView?.layoutParams as ConstraintLayout.LayoutParams).rightMargin = SystemUtil.parseSize(context, "8", -1)
        // COMPLEX_UNIT_PX makes the text size exactly the number parseSize returns, with no
        // further scaling by the TextView.
        titleView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(context, "14", -1).toFloat()
        )

        (selectedDot?.layoutParams as ConstraintLayout.LayoutParams).width = SystemUtil.parseSize(context, "4", -1)
        (selectedDot?.layoutParams as ConstraintLayout.LayoutParams).height = SystemUtil.parseSize(context, "4", -1)
        (selectedDot?.layoutParams as ConstraintLayout.LayoutParams).leftMargin = SystemUtil.parseSize(context, "10", -1)
    }

    fun bind(
        bean: ImageFilterBean,
        position: Int,
        checked: Boolean,
        isGroupSelected: Boolean,
        onClickListener: View.OnClickListener
    ) {
        leftLayout?.apply {
            // The position is rewritten on every bind, so a recycled row reports its current
            // position to the shared listener.
            tag = position
            setOnClickListener(onClickListener)
            // Both branches set a colour, so a recycled row never keeps the background from its
            // previous state.
            setBackgroundColor(
                if (checked){
                    Color.parseColor("#FFFFFF")
                }else{
                    Color.parseColor("#F5F5F5")
                }
            )
        }

        titleView?.apply {
            text = bean.name ?: ""
            setTextColor(
                if (checked){
                    Color.parseColor("#FF5B00")
                }else{
                    Color.parseColor("#212121")
                }
            )
            // A null typeface with a style argument applies bold or normal weight to the default
            // font.
            setTypeface( null, if (checked){
                Typeface.BOLD
            }else{
                 Typeface.NORMAL
            })
        }

        // The dot depends only on isGroupSelected, so an unchecked row can still show it.
        if(isGroupSelected){
            showView(R.id.all_filter_selected_dot)
        }else{
            hideView(R.id.all_filter_selected_dot)
        }



    }
}
