/*
 * Binds one price option in the filter grid: a cell holding a name and an optional description
 * line. bindData picks the background, text colour and text size from the selected flag. It uses
 * the bean's own paint, colour and font values when they are non-empty, and fixed defaults
 * otherwise. Each bind first resets both text sizes to the default, so a recycled holder does not
 * keep an earlier item's size.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterDrawables
import com.alibaba.wireless.newsearch.result.utils.ViewHolder

import viewutil.hide
import viewutil.show
import dimen.DimenUtil

class ImageFilterPriceChildViewHolder(context: Context, rid: Int, parent: ViewGroup) : ViewHolder(context, rid, parent) {
    val contentLayout:ConstraintLayout = getView<ConstraintLayout>(R.id.all_filter_child_content)
    val nameText:TextView = getView<TextView>(R.id.all_filter_name_tv)
    val descText:TextView = getView<TextView>(R.id.all_filter_desc_tv)
    /**
     * Used as is unless the bean has a paintUnSelected value, in which case this drawable is
     * tinted with it.
     */
    val unSelectBgRes = R.drawable.quick_image_pop_sn_filter_price_bg
    val selectBgRes = R.drawable.quick_image_pop_sn_filter_item_bg_select
    /**
     * Size string shared by both text lines; DimenUtil.toPx turns it into pixels, and bindData
     * compares the bean's font strings against it.
     */
    val defaultFontSize = "12"
    init {
        // The cast requires the item to be laid out by a GridLayoutManager; any other parent
        // params throw ClassCastException.
        val layoutParams: GridLayoutManager.LayoutParams = contentLayout.layoutParams as GridLayoutManager.LayoutParams
        layoutParams.height = DimenUtil.toPx(context,"48.5")
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimenUtil.toPx(context,defaultFontSize).toFloat())
        // The cast requires descText to sit inside a LinearLayout in the item layout.
        val descLayoutParam: LinearLayout.LayoutParams = descText.layoutParams as LinearLayout.LayoutParams
        descLayoutParam.topMargin = DimenUtil.toPx(context,"3")
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DimenUtil.toPx(context,defaultFontSize).toFloat())

    }
    fun bindData(filterBean: ImageFilterBean, isSelected:Boolean){
        if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
            `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf<Any>(this, filterBean, isSelected))
            return
        }
        // A null or empty detailDescription hides the second line, so a recycled holder does not
        // show an earlier item's text.
        if(TextUtils.isEmpty(filterBean.detailDescription)){
            descText.hide()
        }else{
            descText.show()
            descText.text = filterBean.detailDescription
        }
        val drawablInstance = ImageFilterDrawables.instance
        if(isSelected){
            // A non-empty paintSelected tints the drawable loaded from selectBgRes through
            // ImageFilterDrawables; otherwise the plain resource is set.
            if(!TextUtils.isEmpty(filterBean.paintSelected)){
                val selectDrawable = contentLayout.context.getDrawable(selectBgRes)
                contentLayout.background = drawablInstance.tintDrawable(filterBean.paintSelected!!,selectDrawable)
            }else{
                contentLayout.setBackgroundResource(selectBgRes)
            }
        }else{
            if(!TextUtils.isEmpty(filterBean.paintUnSelected)){
                val unSelectDrawable = contentLayout.context.getDrawable(unSelectBgRes)
                contentLayout.background = drawablInstance.tintDrawable(filterBean.paintUnSelected!!,unSelectDrawable)
            }else{
                contentLayout.setBackgroundResource(unSelectBgRes)
            }
        }
        nameText.text = filterBean.name
        // Each state has its own fallback: selected uses textSelectColor or "#FF4000", and
        // unselected uses textUnSelectColor or "#222222". Color.parseColor throws
        // IllegalArgumentException on a malformed value from the bean.
        var color = filterBean.textSelectColor?.takeIf { it.isNotEmpty() } ?: "#FF4000"
        val unSelectColor = filterBean.textUnSelectColor
        if(!isSelected) color = unSelectColor?.takeIf { it.isNotEmpty() } ?: "#222222"
        nameText.setTextColor(Color.parseColor(color))
        // Both sizes go back to the default before any override is applied.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameText.context, defaultFontSize).toFloat())
        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameText.context, defaultFontSize).toFloat())
        if(isSelected){
            // The size is changed only when it differs from the default "12", which is reapplied
            // above on every bind.
            if(!TextUtils.isEmpty(filterBean.textSelectFont) && defaultFontSize != filterBean.textSelectFont){
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameText.context, filterBean.textSelectFont).toFloat())
                if(descText != null){
                    descText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtil.toPx(nameText.context, filterBean.textSelectFont).toFloat())
                }
            }
        }else if(!TextUtils.isEmpty(filterBean.textUnSelectFont) && defaultFontSize != filterBean.textUnSelectFont){
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(nameText.context, filterBean.textUnSelectFont).toFloat())
            descText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtil.toPx(nameText.context, filterBean.textUnSelectFont).toFloat())
        }
    }
    companion object{
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
