/*
 * Holds one selectable option cell in a grid of filter options and restyles it from an
 * ImageFilterBean on each bind. The init block sets padding, margins, height, icon height and text
 * size once, all through SystemUtil.parseSize keys. It also casts the cell's layout params to
 * GridLayoutManager.LayoutParams, so the cell must be laid out by a grid. Depending on the
 * selected flag, bindBean picks a background and shows either an icon or a text label, but never
 * both.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.adapter.ViewHolder
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterDrawables
import ui.dimen.SystemUtil

class ImageRightGroupChildViewHolder(context: Context, layoutId: Int, parent: ViewGroup) :
    ViewHolder(context, layoutId, parent) {
    /**
     * Each lookup is forced non-null, so a layout without one of these ids fails while the holder
     * is being constructed.
     */
    val nameText: TextView = getView(R.id.all_filter_name_tv)!!
    val itemLayout: FrameLayout = getView(R.id.fl_all_filter_item)!!
    val iconView: ImageView = getView(R.id.all_filter_title_icon)!!
    val normalBackgroundRes = R.drawable.quick_image_all_filter_item_bg
    val selectedBackgroundRes = R.drawable.quick_image_all_filter_item_bg_selected

    /**
     * Size key for the label, used at construction and as the baseline that bindBean restores
     * before it applies a per-bean font.
     */
    val defaultFontKey = "13"

    init {
        // This cast throws ClassCastException unless the cell's params are
        // GridLayoutManager.LayoutParams.
        val layoutParams = itemLayout.layoutParams as GridLayoutManager.LayoutParams
        itemLayout.setPadding(
            SystemUtil.parseSize(context, "2", -1),
            0,
            SystemUtil.parseSize(context, "2", -1),
            0
        )
        layoutParams.rightMargin = SystemUtil.parseSize(context, "6", -1)
        layoutParams.bottomMargin = SystemUtil.parseSize(context, "6", -1)
        layoutParams.height = SystemUtil.parseSize(context, "32", -1)
        iconView.layoutParams.height = SystemUtil.parseSize(context, "20", -1)
        nameText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            SystemUtil.parseSize(context, defaultFontKey, -1).toFloat()
        )
    }

    fun bindBean(bean: ImageFilterBean, selected: Boolean) {
        val filterDrawables = ImageFilterDrawables.instance
        // An empty paint string keeps the plain resource background. Otherwise the same resource
        // is passed to tintDrawable with the bean's color string, separately for the selected and
        // unselected states.
        if (selected) {
            if (TextUtils.isEmpty(bean.paintSelected)) {
                itemLayout.setBackgroundResource(selectedBackgroundRes)
            } else {
                itemLayout.background = filterDrawables.tintDrawable(
                    bean.paintSelected!!,
                    itemLayout.context.getDrawable(selectedBackgroundRes)
                )
            }
        } else {
            if (TextUtils.isEmpty(bean.paintUnSelected)) {
                itemLayout.setBackgroundResource(normalBackgroundRes)
            } else {
                itemLayout.background = filterDrawables.tintDrawable(
                    bean.paintUnSelected!!,
                    itemLayout.context.getDrawable(normalBackgroundRes)
                )
            }
        }
        //是否有图片
        if (!TextUtils.isEmpty(bean.titleUnSelectIcon)) {
            iconView.visibility = View.VISIBLE
            nameText.visibility = View.GONE
            var iconKey = bean.titleUnSelectIcon!!
            // The selected icon falls back to the unselected one, so a bean with only
            // titleUnSelectIcon "a" shows "a" in both states. If titleSelectIcon is "b", a
            // selected cell shows "b".
            val iconSelect = if (TextUtils.isEmpty(bean.titleSelectIcon)) {
                iconKey
            } else {
                bean.titleSelectIcon!!
            }

            if (selected) {
                iconKey = iconSelect
            }
            loadImage(R.id.all_filter_title_icon, iconKey)
        } else {
            iconView.visibility = View.GONE
            nameText.visibility = View.VISIBLE
            nameText.text = bean.name
            // Missing or malformed colors fall back to fixed defaults.
            nameText.setTextColor(try {
                // For example, a selected cell whose textSelectColor is null or empty uses the
                // fixed selected default. A value that parseColor rejects lands in the catch and
                // gets the same default.
                Color.parseColor(if (selected) bean.textSelectColor?.takeIf { it.isNotEmpty() } ?: "#FF5B00" else bean.textUnSelectColor?.takeIf { it.isNotEmpty() } ?: "#212121")
            } catch (e: IllegalArgumentException) {
                Color.parseColor(if (selected) "#FF5B00" else "#212121")
            })
            // Resetting to the default key on every bind stops a recycled holder from keeping a
            // size that was set for a different bean.
            var fontKeyName = defaultFontKey
            nameText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                SystemUtil.parseSize(nameText.context, fontKeyName, -1).toFloat()
            )
            if (selected) {
                // The size is first reset to the default, then only overridden when the key
                // differs from the default.
                if (!TextUtils.isEmpty(bean.textSelectFont) && fontKeyName != bean.textSelectFont) {
                    nameText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtil.parseSize(nameText.context, bean.textSelectFont, -1).toFloat()
                    )
                }
            } else {
                if (!TextUtils.isEmpty(bean.textUnSelectFont) && fontKeyName != bean.textUnSelectFont) {
                    nameText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        SystemUtil.parseSize(nameText.context, bean.textUnSelectFont, -1).toFloat()
                    )
                }
            }
        }
    }

}
