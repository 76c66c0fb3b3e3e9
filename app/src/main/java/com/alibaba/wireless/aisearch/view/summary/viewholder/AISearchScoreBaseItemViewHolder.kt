/*
 * Renders one scored attribute row, whose value appears as plain text, as a number with a unit and
 * comparison marker, or as an image, with an optional description and icon. Views and the
 * ImageService are resolved once in the constructor. bindItem then sets each view's content,
 * visibility and colour from the value type and the item's level, so the same holder can be
 * rebound when recycled.
 */
package com.alibaba.wireless.aisearch.view.summary.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.BasicItem
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

import service.ServiceLocator

class AISearchScoreBaseItemViewHolder(context: Context, i: Int, parent: ViewGroup) :
    ViewHolder(context, i, parent) {
    private val context: Context
    private val imageService: ImageService
    private val titleView: TextView
    private val descView: TextView
    private val valueView: TextView
    private val valueDefaultColors: ColorStateList
    private val valueIconView: AlibabaImageView
    private val unitView: TextView
    private val iconView: AlibabaImageView

    init {
        this.context = context
        imageService = ServiceLocator.get(
            ImageService::class.java
        )
        titleView = getView(R.id.tv_basic_info_item_title) as TextView
        descView = getView(R.id.tv_description) as TextView
        valueView = getView(R.id.tv_main_value) as TextView
        // The layout's original value colours are kept so that a text value at level 10 or below
        // can return to them after an earlier bind turned the holder orange.
        valueDefaultColors = valueView.textColors
        valueIconView = getView(R.id.iv_value_icon) as AlibabaImageView
        unitView = getView(R.id.tv_unit) as TextView
        iconView = getView(R.id.iv_icon) as AlibabaImageView
    }

    fun bindItem(item: BasicItem?) {
        val title = item?.title
        titleView.text = title
        // The value's type string picks one of three layouts; any other type, or a null item,
        // leaves the value, unit and value-icon views as the previous bind set them.
        if (item?.value?.type == "text") {
            valueView.text = item?.value?.text
            valueView.visibility = View.VISIBLE
            // Text values turn orange only above level 10; otherwise the layout's colour is
            // restored.
            if (item.level > 10) {
                valueView.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                valueView.setTextColor(valueDefaultColors)
            }
            unitView.visibility = View.GONE
            valueIconView.visibility = View.GONE
        } else if (item?.value?.type == "number") {
            // Number values use a bold font that is loaded from the app assets on every bind.
            valueView.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/ALIBABAFont-Bold.ttf"
                )
            )
            valueView.visibility = View.VISIBLE
            valueIconView.visibility = View.GONE
            // showType sets the comparison display: with value 5 and unit kg, eq shows 5 and kg,
            // gt shows 5 and kg+, and lt shows < 5 and kg; without a unit, gt puts the plus on the
            // number as 5+.
            if (TextUtils.equals(item.value?.value?.showType, "eq")) {
                if (!TextUtils.isEmpty(item.value?.value?.unit)) {
                    unitView.text = item.value?.value?.unit
                    unitView.visibility = View.VISIBLE
                } else {
                    unitView.visibility = View.GONE
                }
                valueView.text = item.value?.value?.value
            } else if (TextUtils.equals(item.value?.value?.showType, "gt")) {
                if (!TextUtils.isEmpty(item.value?.value?.unit)) {
                    unitView.text = item.value?.value?.unit.toString() + "+"
                    unitView.visibility = View.VISIBLE
                    valueView.text = item.value?.value?.value
                } else {
                    unitView.visibility = View.GONE
                    valueView.text = item.value?.value?.value.toString() + "+"
                }
            } else if (TextUtils.equals(item.value?.value?.showType, "lt")) {
                if (!TextUtils.isEmpty(item.value?.value?.unit)) {
                    unitView.text = item.value?.value?.unit
                    unitView.visibility = View.VISIBLE
                } else {
                    unitView.visibility = View.GONE
                }
                valueView.text = "< " + item.value?.value?.value
            }
        } else if (item?.value?.type == "icon") {
            valueView.visibility = View.GONE
            unitView.visibility = View.GONE
            valueIconView.visibility = View.VISIBLE
            imageService.bindImage(valueIconView, item?.value?.icon)
        }
        // The description appears only when it is non-empty, and its colour uses the same level
        // threshold as text values.
        if (!TextUtils.isEmpty(item?.desc)) {
            descView.visibility = View.VISIBLE
            descView.text = item?.desc
            // Level 11 or higher gives orange, while 10 or below gives translucent black.
            if ((item?.level ?: 10) > 10) {
                descView.setTextColor(Color.parseColor("#FF5B00"))
            } else {
                descView.setTextColor(Color.parseColor("#4D000000"))
            }
        } else {
            descView.visibility = View.GONE
        }
        // The description icon is independent of the description text and is shown whenever its
        // image string is non-empty.
        if (!TextUtils.isEmpty(item?.descIcon)) {
            iconView.visibility = View.VISIBLE
            imageService.bindImage(iconView, item?.descIcon)
        } else {
            iconView.visibility = View.GONE
        }
    }
}
