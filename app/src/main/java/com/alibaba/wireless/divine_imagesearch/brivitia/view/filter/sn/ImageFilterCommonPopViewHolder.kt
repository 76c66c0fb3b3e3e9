/*
 * Draws one option chip in a pop-up filter, styled by whether it is selected. The constructor sets
 * the chip's padding, height, icon height and default text size. bind sets the background to a
 * tinted copy of the selected or unselected drawable when the bean gives a paint value, and to the
 * plain drawable otherwise. It then shows either an icon or the text label. Icon mode applies
 * whenever titleUnSelectIcon is set. In text mode the label's colour and size follow the state.
 * All three views may be null, and each step that uses one is skipped when it is missing.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterDrawables
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import views.hide
import views.show
import ui.dimen.SystemUtil

class ImageFilterCommonPopViewHolder(context: Context, layoutId: Int, parent: ViewGroup) : ViewHolder(context, layoutId, parent) {
    /**
     * These fields are nullable because the lookups are cast with a nullable type, so a view
     * missing from the layout leaves its field null instead of throwing.
     */
    val titleLayout: FrameLayout?
    val titleView: TextView?
    val titleIcon: ImageView?
    val unselectedBackgroundRes = R.drawable.quick_image_pop_sn_filter_item_bg
    val selectedBackgroundRes = R.drawable.quick_image_pop_sn_filter_item_bg_select
    val defaultFontSize = "13"
    init{
        titleLayout = getView(R.id.fl_pop_sn_title) as FrameLayout?
        titleView = getView(R.id.pop_sn_item_title) as TextView?
        titleIcon = getView(R.id.pop_sn_item_title_icon) as ImageView?

        val leftSize = SystemUtil.parseSize(context, "9", -1)
        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, defaultFontSize, -1).toFloat())
        titleLayout?.setPadding(leftSize, 0, leftSize, 0)
        titleLayout?.layoutParams?.height = SystemUtil.parseSize(context, "36", -1)

        titleIcon?.layoutParams?.height = SystemUtil.parseSize(context, "20", -1)
    }

    fun bind(filterBean: ImageFilterBean, isSelect: Boolean) {
        // Without the layout, no background is applied for either state.
        if (titleLayout != null) {
            val drawables = ImageFilterDrawables.instance

            if (isSelect) {
                if (!TextUtils.isEmpty(filterBean.paintSelected)) {
                    // The bean's paint value and a drawable loaded from the resource are passed to
                    // tintDrawable, which returns the background.
                    titleLayout.background = drawables.tintDrawable(filterBean.paintSelected!!,
                            titleLayout.context.getDrawable(selectedBackgroundRes))
                } else {
                    titleLayout.setBackgroundResource(selectedBackgroundRes)
                }
            } else {
                if (!TextUtils.isEmpty(filterBean.paintUnSelected)) {
                    titleLayout.background = drawables.tintDrawable(filterBean.paintUnSelected!!,
                            titleLayout.context.getDrawable(unselectedBackgroundRes))
                } else {
                    titleLayout.setBackgroundResource(unselectedBackgroundRes)
                }
            }

        }

        // Only the unselected icon switches the chip into icon mode. A bean with only
        // titleSelectIcon set still shows text.
        if (!TextUtils.isEmpty(filterBean.titleUnSelectIcon)) {
            titleIcon?.show()
            titleView?.hide()
            val url = filterBean.titleUnSelectIcon!!
            // With no selected icon, both states fall back to the unselected URL. For example, if
            // only titleUnSelectIcon is "a", the chip shows "a" whether or not it is selected.
            val imgUrl = if (TextUtils.isEmpty(filterBean.titleSelectIcon)) url else filterBean.titleSelectIcon
            // setImage uses the same view id as titleIcon, so the image lands in the icon that was
            // just shown.
            setImage(R.id.pop_sn_item_title_icon, if (isSelect) imgUrl else url)
        } else {
            titleIcon?.hide()
            titleView?.show()

            titleView?.text = filterBean.name

            // Null or empty falls back to these defaults; a malformed colour string makes
            // Color.parseColor throw.
            val selectColor = if (TextUtils.isEmpty(filterBean.textSelectColor)) "#FF4000" else filterBean.textSelectColor
            val unSelectColor = if (TextUtils.isEmpty(filterBean.textUnSelectColor)) "#222222" else filterBean.textUnSelectColor
            // Only the colour for the current state is parsed, so a malformed colour for the other
            // state does not throw here.
            titleView?.setTextColor(Color.parseColor(if ((isSelect)) selectColor else unSelectColor
            ))

            var font = ""
            // The size is reset to the default first, so a recycled view does not keep the last
            // custom size when the new state has none or has "13".
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(titleView.context, defaultFontSize, -1).toFloat())
            if (isSelect) {
                // A custom size is used only when it is non-empty and differs from "13". For
                // example, "15" resizes the text, while "13" or an empty value keeps the default
                // set just above.
                if (!TextUtils.isEmpty(filterBean.textSelectFont) && !defaultFontSize.equals(filterBean.textSelectFont)) {
                    font = filterBean.textSelectFont!!
                    titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(titleView.context, font, -1).toFloat())
                }
            } else {
                // The unselected state follows the same rule with textUnSelectFont, again measured
                // against the "13" default.
                if (!TextUtils.isEmpty(filterBean.textUnSelectFont) && (defaultFontSize != filterBean.textUnSelectFont)) {
                    font = filterBean.textUnSelectFont!!
                    titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(titleView.context, font, -1).toFloat())
                }
            }



        }
    }
}
