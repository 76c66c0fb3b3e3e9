/*
 * Binds one filter option, a name with an optional description, inside a grid cell. The
 * constructor sets margins and the default text size once, and bindData runs on each bind with the
 * bean and its selection state. bindData picks the background, name colour and text sizes from the
 * bean's selected or unselected fields, and falls back to built-in drawables and colours when
 * those fields are empty. Because holders are recycled, bindData sets the background, name colour
 * and both sizes again on each call instead of relying on earlier state.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

import search.header.BackgroundStyler

import views.hide
import views.show

import dimen.DimenUtil

class RightGroupChildDescViewHolder(context: Context, layout: Int, parent: ViewGroup)
    : ViewHolder(context, layout, parent) {

    val contentLayout = getView(R.id.all_filter_child_content) as LinearLayout

    val nameView = getView(R.id.all_filter_name_tv) as TextView
    val descView = getView(R.id.all_filter_desc_tv) as TextView

    val unselectedBackground = R.drawable.quick_all_filter_item_bg
    val selectedBackground = R.drawable.quick_all_filter_item_bg_selected

    /**
     * Kept as a string because it is passed to DimenUtil.toPx and also compared as text against
     * the bean's font strings in bindData.
     */
    val defaultFont = "11"

    init {
        // This is only a starting background; each branch in bindData replaces it.
        contentLayout.setBackgroundResource(selectedBackground)
        // The description colour is set only here, so it stays the same for selected and
        // unselected items.
        descView.setTextColor(Color.parseColor("#999999"))
        // The cast requires this holder's root to sit in a RecyclerView laid out by a
        // GridLayoutManager; any other parent makes it throw a ClassCastException.
        val itemLayoutParam = contentLayout.layoutParams as GridLayoutManager.LayoutParams
        itemLayoutParam.rightMargin = DimenUtil.toPx(context, "6")
        itemLayoutParam.bottomMargin = DimenUtil.toPx(context, "6")

        val nameParams = nameView.layoutParams as LinearLayout.LayoutParams
        nameParams.topMargin = DimenUtil.toPx(context, "9")
        // Both texts start at the default size of 11, converted to pixels. bindData resets to this
        // size and applies a configured font that differs from it.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(context, defaultFont).toFloat())

        val descParams = descView.layoutParams as LinearLayout.LayoutParams
        descParams.topMargin = DimenUtil.toPx(context, "4")
        descParams.bottomMargin = DimenUtil.toPx(context, "9")
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(context, defaultFont).toFloat())
    }

    fun bindData(bean: QFilterBean, isSelected: Boolean) {
        // TextUtils.isEmpty is true for both null and "", so either hides the description. The
        // hidden view keeps the text from its last bind.
        if (TextUtils.isEmpty(bean.detailDescription)) {
            descView.hide()
        } else {
            descView.show()
            descView.setText(bean.detailDescription)
        }

        // Each of the four branches sets a background. A non-empty paint value tints a drawable
        // loaded fresh from the resource, and an empty one uses the plain resource.
        if (isSelected) {
            if (!TextUtils.isEmpty(bean.paintSelected)) {
                // The emptiness check above rules out null, so the !! cannot fail here.
                contentLayout.background = BackgroundStyler.tintDrawable(bean.paintSelected!!,
                    contentLayout.context.getDrawable(selectedBackground))
            } else {
                contentLayout.setBackgroundResource(selectedBackground)
            }
        } else {
            if (!TextUtils.isEmpty(bean.paintUnSelected)) {
                contentLayout.background = BackgroundStyler.tintDrawable(bean.paintUnSelected!!,
                    contentLayout.context.getDrawable(unselectedBackground))
            } else {
                contentLayout.setBackgroundResource(unselectedBackground)
            }
        }

        nameView.setText(bean.name)

        var blueColor = "#FF5B00"
        var greyColor = "#212121"

        // The colours fall back to #FF5B00 (selected) and #212121 (unselected) when the bean
        // value is null or empty.
        bean.textSelectColor?.takeIf { it.isNotEmpty() }?.let {
            blueColor = it
        }

        bean.textUnSelectColor?.takeIf { it.isNotEmpty() }?.let {
            greyColor = it
        }
        // For example, a selected bean with an empty textSelectColor shows #FF5B00, and an
        // unselected bean with textUnSelectColor "#333333" shows that value.
        nameView.setTextColor(Color.parseColor(if (isSelected) blueColor else greyColor))

        // Both sizes are set back to 11 first, so a recycled holder does not keep the last
        // non-default size.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameView.context, defaultFont).toFloat())
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameView.context, defaultFont).toFloat())
        if (isSelected) {
            // A configured font is applied to both name and description.
            if (!TextUtils.isEmpty(bean.textSelectFont) && defaultFont != bean.textSelectFont) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DimenUtil.toPx(nameView.context, bean.textSelectFont).toFloat())
                descView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DimenUtil.toPx(nameView.context, bean.textSelectFont).toFloat())
            }
        } else {
            // The same rule applies to the unselected font. It uses DimenUtil.toPx for both views.
            if (!TextUtils.isEmpty(bean.textUnSelectFont) && defaultFont != bean.textUnSelectFont) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DimenUtil.toPx(nameView.context, bean.textUnSelectFont).toFloat())
                descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DimenUtil.toPx(nameView.context, bean.textUnSelectFont).toFloat())
            }
        }
    }
}
