/*
 * Renders one grid cell holding a name and an optional description; the constructor sets margins
 * and default sizes, and bind restyles the cell from an ImageFilterBean each time it is shown.
 * Every property that bind changes (description visibility, background, name colour and both text
 * sizes) is written on every path, so a recycled cell carries nothing over from its previous bean.
 * Background, colour and font follow isGroupSelected and use the bean's selected or unselected
 * values, falling back to fixed resources, colours or the default size when those are empty. The
 * casts to GridLayoutManager.LayoutParams require the cell's parent to be laid out by a
 * GridLayoutManager.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterDrawables
import ui.dimen.SystemUtil

class ImageRightGroupChildDescViewHolder(
    context: Context,
    resourId: Int,
    parent: ViewGroup
) : ViewHolder(context, resourId, parent) {
    @JvmField
    val childContent = getView(R.id.all_filter_child_content) as LinearLayout
    @JvmField
    val nameView = getView(R.id.all_filter_name_tv) as TextView
    @JvmField
    val descView = getView(R.id.all_filter_desc_tv) as TextView

    /**
     * These two resources are either applied directly or used as the base drawable that a bean's
     * paint value tints.
     */
    @JvmField
    val unselectedBackground = R.drawable.quick_image_all_filter_item_bg
    @JvmField
    val selectedBackground = R.drawable.quick_image_all_filter_item_bg_selected
    /**
     * Kept as a string because bind compares it as text with the bean's font values.
     */
    @JvmField
    val defaultFontSize = "11"

    init {
        // This only sets the starting background, because bind always replaces it.
        childContent.setBackgroundResource(unselectedBackground)
        descView.setTextColor(Color.parseColor("#999999"))
        (childContent.layoutParams as GridLayoutManager.LayoutParams).rightMargin =
            SystemUtil.parseSize(context, "6", -1)
        (childContent.layoutParams as GridLayoutManager.LayoutParams).bottomMargin =
            SystemUtil.parseSize(context, "6", -1)
        (nameView.layoutParams as LinearLayout.LayoutParams).topMargin =
            SystemUtil.parseSize(context, "9", -1)
        nameView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(context, "11", -1).toFloat()
        )

        (descView.layoutParams as LinearLayout.LayoutParams).topMargin =
            SystemUtil.parseSize(context, "4", -1)
        (descView.layoutParams as LinearLayout.LayoutParams).bottomMargin =
            SystemUtil.parseSize(context, "9", -1)
        descView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(context, "11", -1).toFloat()
        )
    }

    fun bind(bean: ImageFilterBean, isGroupSelected: Boolean) {
        // TextUtils.isEmpty treats null and "" alike, and GONE also removes the view's margins
        // from the layout.
        if (TextUtils.isEmpty(bean.detailDescription)) {
            descView.visibility = View.GONE
        } else {
            descView.visibility = View.VISIBLE
            descView.text = bean.detailDescription
        }


        if (isGroupSelected) {
            // With an empty paintSelected, the plain selected resource is used; any other value
            // tints that same resource instead.
            if (TextUtils.isEmpty(bean.paintSelected)) {
                childContent.setBackgroundResource(selectedBackground)
            } else {
                // The non-null assertion holds because the isEmpty check above has already ruled
                // out null.
                childContent.background = ImageFilterDrawables.instance.tintDrawable(
                    bean.paintSelected!!,
                    childContent.context.getDrawable(selectedBackground)
                )
            }
        } else {
            if (TextUtils.isEmpty(bean.paintUnSelected)) {
                childContent.setBackgroundResource(unselectedBackground)
            } else {
                childContent.background = ImageFilterDrawables.instance.tintDrawable(
                    bean.paintUnSelected!!,
                    childContent.context.getDrawable(unselectedBackground)
                )
            }
        }



        nameView.text = bean.name
        // A null or empty colour falls back to "#FF5B00" when selected and "#212121" otherwise; a
        // non-empty value must be a string that Color.parseColor accepts.
        nameView.setTextColor(
            Color.parseColor(if (isGroupSelected) bean.textSelectColor?.takeIf { it.isNotEmpty() } ?: "#FF5B00" else bean.textUnSelectColor?.takeIf { it.isNotEmpty() } ?: "#212121")
        )
        // A custom text size is only applied when the bean's font differs from the default
        val fontSize: String = defaultFontSize
        // Sizes are set back to the default on every bind, so a recycled cell does not keep a
        // custom size from its previous bean.
        nameView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(nameView.context, fontSize, -1).toFloat()
        )
        // The description always gets the same size as the name, including when it is hidden.
        descView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(nameView.context, fontSize, -1).toFloat()
        )
        if (isGroupSelected) {
            // The comparison is on text: a textSelectFont of "13" resizes both views from "13",
            // while "11" or an empty value keeps the default set above.
            if (!TextUtils.isEmpty(bean.textSelectFont) && fontSize != bean.textSelectFont) {
                nameView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    SystemUtil.parseSize(nameView.context, bean.textSelectFont, -1).toFloat()
                )
                if (descView != null) descView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    SystemUtil.parseSize(nameView.context, bean.textSelectFont, -1).toFloat()
                )
            }
        } else {
            // The unselected path mirrors the selected one but reads textUnSelectFont, so a single
            // bean can use different sizes for its two states.
            if (!TextUtils.isEmpty(bean.textUnSelectFont) && fontSize != bean.textUnSelectFont) {
                nameView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    SystemUtil.parseSize(nameView.context, bean.textUnSelectFont, -1).toFloat()
                )
                descView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    SystemUtil.parseSize(nameView.context, bean.textUnSelectFont, -1).toFloat()
                )
            }
        }
    }

}
