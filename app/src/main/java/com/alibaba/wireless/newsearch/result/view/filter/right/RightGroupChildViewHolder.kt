/*
 * Binds one filter option in a fixed-height grid cell and shows it either as an icon or as a text
 * title. The constructor sets padding, margins, cell height, icon height and the default text size
 * once. bindData then sets the background and typeface, and either the icon image or the title's
 * text, colour and size, from the bean's selected or unselected fields. A colour string that
 * cannot be parsed falls back to a built-in colour. The text size is reset before any override, so
 * a recycled holder starts from the default.
 */
package com.alibaba.wireless.newsearch.result.view.filter.right

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean

import ui.dimen.SystemUtil

import search.header.BackgroundStyler

import views.hide
import views.show

import dimen.DimenUtil

class RightGroupChildViewHolder(context: Context, layout: Int, parent: ViewGroup) :
    ViewHolder(context, layout, parent) {

    val titleView = getView(R.id.all_filter_name_tv) as TextView

    /**
     * The constructor casts this view's layout params to GridLayoutManager.LayoutParams, so it
     * must be the item root in a grid-managed RecyclerView.
     */
    val itemLayout = getView(R.id.fl_all_filter_item) as FrameLayout

    val iconView = getView(R.id.all_filter_title_icon) as ImageView

    val unselectedBackground = R.drawable.quick_all_filter_item_bg
    val selectedBackground = R.drawable.quick_all_filter_item_bg_selected

    /**
     * Kept as a string so it can go to DimenUtil.toPx and also be compared as text with the bean's
     * font values.
     */
    val defaultFont = "13"

    init {
        val itemLayoutParam = itemLayout.layoutParams as GridLayoutManager.LayoutParams
        itemLayout.setPadding(DimenUtil.toPx(context, "2"), 0, DimenUtil.toPx(context, "2"), 0)
        itemLayoutParam.rightMargin = DimenUtil.toPx(context, "6")
        itemLayoutParam.bottomMargin = DimenUtil.toPx(context, "6")
        // The cell height is fixed here, so a larger configured text size does not make the cell
        // taller.
        itemLayoutParam.height = DimenUtil.toPx(context, "32")

        val param: ViewGroup.LayoutParams = iconView.layoutParams
        // Only the icon height is set; its width comes from the layout.
        param.height = DimenUtil.toPx(context, "20")
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(context, defaultFont).toFloat())
    }

    fun bindData(bean: QFilterBean, isSelected: Boolean) {
        if (isSelected) {
            if (!TextUtils.isEmpty(bean.paintSelected)) {
                itemLayout.background =
                    BackgroundStyler.tintDrawable(
                        bean.paintSelected!!,
                        itemLayout.context.getDrawable(selectedBackground)
                    )
            } else {
                itemLayout.setBackgroundResource(selectedBackground)
            }
        } else {
            if (!TextUtils.isEmpty(bean.paintUnSelected)) {
                itemLayout.background =
                    BackgroundStyler.tintDrawable(
                        bean.paintUnSelected!!,
                        itemLayout.context.getDrawable(unselectedBackground)
                    )
            } else {
                itemLayout.setBackgroundResource(unselectedBackground)
            }
        }

        // A null typeface with a style makes TextView use the default family in bold or normal.
        // This runs before the icon check, so it applies even when the title is hidden.
        titleView.setTypeface(null, if (bean.isBold) Typeface.BOLD else Typeface.NORMAL)

        // A non-empty unselected icon takes priority over text. In that branch the title's text,
        // colour and size are not updated.
        if (!TextUtils.isEmpty(bean.titleUnSelectIcon)) {
            iconView.show()
            titleView.hide()
            // The emptiness check rules out null here.
            val unSelect: String = bean.titleUnSelectIcon!!
            // Fall back to the unselected icon when no selected icon is configured
            val select = if (TextUtils.isEmpty(bean.titleSelectIcon)) {
                unSelect
            } else {
                bean.titleSelectIcon
            }
            // When no selected icon exists, select equals unSelect, so the image does not change
            // with selection.
            setImage(R.id.all_filter_title_icon, if (isSelected) select else unSelect)
        } else {
            iconView.hide()
            titleView.show()

            titleView.setText(bean.name)

            // The colours fall back to #FF5B00 (selected) and #212121 (unselected) when the
            // bean value is null, empty or cannot be parsed.
            var blueColor = "#FF5B00"
            var greyColor = "#212121"

            if (!TextUtils.isEmpty(bean.textSelectColor)) {
                blueColor = bean.textSelectColor!!
            }

            if (!TextUtils.isEmpty(bean.textUnSelectColor)) {
                greyColor = bean.textUnSelectColor!!
            }
            // For example, a selected bean whose textSelectColor is "#GG0000" makes parseColor
            // throw IllegalArgumentException, and the catch shows #FF5B00 instead.
            titleView.setTextColor(try {
                Color.parseColor(if (isSelected) blueColor else greyColor)
            } catch (e: IllegalArgumentException) {
                // These literals always parse, so the fallback cannot throw.
                Color.parseColor(if (isSelected) "#FF5B00" else "#212121")
            })

            // The size is set back to the default first, so a recycled holder does not keep the
            // last non-default size.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(titleView.context, defaultFont).toFloat())
            if (isSelected) {
                // The selected size goes through SystemUtil.parseSize with -1 as the fallback,
                // while the unselected size uses DimenUtil.toPx.
                if (!TextUtils.isEmpty(bean.textSelectFont) && defaultFont != bean.textSelectFont) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        SystemUtil.parseSize(titleView.context, bean.textSelectFont, -1).toFloat())
                }
            } else {
                // For example, an unselected bean with textUnSelectFont "15" gets toPx("15"). The
                // comparison is textual, so "13.0" still counts as an override.
                if (!TextUtils.isEmpty(bean.textUnSelectFont) && defaultFont != bean.textUnSelectFont) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DimenUtil.toPx(titleView.context, bean.textUnSelectFont).toFloat())
                }
            }
        }
    }
}
