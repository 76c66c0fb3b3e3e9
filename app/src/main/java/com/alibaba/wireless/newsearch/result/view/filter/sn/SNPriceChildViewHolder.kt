/*
 * Binds one price option of a grid filter: it shows or hides the description, sets a background
 * from one drawable that can be tinted by the bean's colour string, and sets the name's weight,
 * colour and size by whether the option is selected. The constructor sets the cell height, margin
 * and base text sizes once. bindData runs on every bind and resets both sizes to 12 before it
 * applies any size from the bean, so a recycled holder does not keep an earlier item's size.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import search.header.BackgroundStyler
import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import dimen.DimenUtil
import views.hide
import views.show

class SNPriceChildViewHolder(context: Context, viewType: Int, parent: ViewGroup): ViewHolder(context, viewType, parent) {
    val containerView: ConstraintLayout = getView<ConstraintLayout>(R.id.all_filter_child_content)
    val nameTV: TextView = getView<TextView>(R.id.all_filter_name_tv)
    val descTV: TextView = getView<TextView>(R.id.all_filter_desc_tv)
    val selectedBg = R.drawable.quick_pop_sn_filter_price_bg
    val fontSizeDefault = "12"
    init {
        // The cast needs the container to sit directly in a RecyclerView with a GridLayoutManager;
        // any other parent throws ClassCastException here.
        val lp = containerView.layoutParams as GridLayoutManager.LayoutParams
        lp.height = DimenUtil.toPx(context, "48.5")
        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(context, "12").toFloat())
        val descLp = descTV.layoutParams as LinearLayout.LayoutParams
        descLp.topMargin = DimenUtil.toPx(context, "3")
        descTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(context, "12").toFloat())
    }

    fun bindData(bean: QFilterBean, selected: Boolean) {
        // TextUtils.isEmpty treats null and "" the same way, so either one hides the description.
        if(TextUtils.isEmpty(bean.detailDescription)) {
            descTV.hide()
        } else {
            descTV.show()
            descTV.text = bean.detailDescription
        }
        // Both states start from the same drawable. A non-empty paint string for the current state
        // tints it through BackgroundStyler; without one the drawable is used as it is.
        if (selected) {
            if (!TextUtils.isEmpty(bean.paintSelected)) {
                val bgDrawable = containerView.context.getDrawable(selectedBg)
                containerView.background = BackgroundStyler.tintDrawable(bean.paintSelected!!, bgDrawable)
            } else {
                containerView.setBackgroundResource(selectedBg)
            }
        } else {
            if (!TextUtils.isEmpty(bean.paintUnSelected)) {
                val bgDrawable = containerView.context.getDrawable(selectedBg)
                containerView.background = BackgroundStyler.tintDrawable(bean.paintUnSelected!!, bgDrawable)
            } else {
                containerView.setBackgroundResource(selectedBg)
            }
        }

        val style: Int = if (bean.isBold) {
            Typeface.BOLD
        } else {
            Typeface.NORMAL
        }
        nameTV.setTypeface(null, style)
        nameTV.text = bean.name
        // A null or empty bean colour falls back to a fixed default. Color.parseColor throws
        // IllegalArgumentException if the bean's colour string is malformed.
        val textColor: String = bean.textSelectColor?.takeIf { it.isNotEmpty() } ?: "#FF5B00"
        val unTextColor: String = bean.textUnSelectColor?.takeIf { it.isNotEmpty() } ?: "#212121"
        nameTV.setTextColor(Color.parseColor(if (selected) textColor else unTextColor))
        // These sizes are reset on every bind, so an item without its own font value shows 12 even
        // when the holder last showed a larger item.
        nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameTV.context, fontSizeDefault).toFloat())
        descTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameTV.context, fontSizeDefault).toFloat())

        // Only the current state's font string is used. For example, selected with textSelectFont
        // "14" sets both texts to toPx("14"), while unselected with an empty textUnSelectFont
        // keeps the reset size of 12.
        if (selected) {
            if (!TextUtils.isEmpty(bean.textSelectFont)) {
                // A size equal to "12" is skipped because the default 12 is reapplied above on
                // every bind.
                if (fontSizeDefault != bean.textSelectFont) {
                    nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameTV.context, bean.textSelectFont).toFloat())
                    descTV?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameTV.context, bean.textSelectFont).toFloat())
                }
            }
        } else {
            if (!TextUtils.isEmpty(bean.textUnSelectFont)) {
                if (fontSizeDefault != bean.textUnSelectFont) {
                    nameTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameTV.context, bean.textUnSelectFont).toFloat())
                    descTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameTV.context, bean.textUnSelectFont).toFloat())
                }
            }
        }
    }
}
