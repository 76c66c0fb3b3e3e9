/*
 * Draws one quick-filter chip whose title is either text or an icon image, with an expand icon
 * beside it. The init block sets fixed sizes once. bindFilter reads a QFilterBean and first picks
 * a text or image title. It then decides from the filter type and expand state whether expanded
 * styling applies, and otherwise applies selected or unselected styling. The mesh types
 * "tiled-choice" and "skip-choice" never show the expand icon and never get expanded styling. The
 * expand icon image is loaded on every bind, even when the icon is hidden.
 */
package com.alibaba.wireless.newsearch.result.view.filter.sn

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.util.DensityUtil
import search.header.BackgroundStyler
import ui.dimen.SystemUtil
import imageloader.load

class QuickSNFilterViewHolder(context: Context, parent: ViewGroup, layoutResId:Int,
                              onClickListener: View.OnClickListener
                              ) : ViewHolder(context, layoutResId, parent) {

    val defaultUnselectedTextColor = "#666666"
    private val defaultSelectedTextColor = "#FF5B00"
    private val defaultFontSize = "13"
    private val unselectedBgRes = R.drawable.shape_quick_filter_title_unselected_bg
    private val selectedBgRes = R.drawable.shape_quick_filter_title_selected_bg
    /**
     * There are three expand-icon images: one for the expanded state, one for selected and one for
     * unselected. Visibility is set separately.
     */
    private val unselectedIconUrl = "https://cdn.example/imgextra/i3/O1CN01wnRLhs248WWlsx3AI_!!6000000007346-2-tps-28-15.png"
    private val expandIconUrl = "https://cdn.example/imgextra/i4/O1CN015eH9ke1C1CwwV66rR_!!6000000000020-2-tps-28-15.png"
    private val selectedIconUrl = "https://cdn.example/imgextra/i4/O1CN01owNt1G1v3BMnUDpda_!!6000000006116-2-tps-28-15.png"
    private val titleImage = getView<ImageView>(R.id.quick_filter_title_image)
    private val titleText = getView<TextView>(R.id.quick_filter_title_text)
    private val titleLayout = getView<LinearLayout>(R.id.quick_filter_title_ll)
    private val titleRoot = getView<RelativeLayout>(R.id.quick_filter_title_rl)
    private val expandIcon = getView<ImageView>(R.id.quick_filter_expand)
    private val clickListener: View.OnClickListener = onClickListener
    private val context: Context = context

    /**
     * These sizes are applied once. bindFilter changes only the title's text, size, color and
     * typeface, not these paddings and margins.
     */
    init {
        val titleLayoutParams = titleLayout?.layoutParams
        val left = SystemUtil.parseSize(context, "4", -1)
        val titleFontSize = SystemUtil.parseSize(context, "13", -1)
        val imgSize = SystemUtil.parseSize(context, "9", -1)
        if (titleLayoutParams != null) {
            val rlParams = titleLayoutParams as RelativeLayout.LayoutParams
            titleLayoutParams.height = SystemUtil.parseSize(context, "26", -1)
            rlParams.bottomMargin = SystemUtil.parseSize(context, "8", -1)
        }
        titleLayout?.setPadding(imgSize, 0, imgSize, 0)
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize.toFloat())
        val titleImageParams = titleImage?.layoutParams
        // The title image height is set to the same value as the title text size.
        titleImageParams?.height = titleFontSize
        // The expand icon is a square of imgSize, the same value used for the title row's side
        // padding.
        val expandParmas = expandIcon?.layoutParams as LinearLayout.LayoutParams
        expandParmas.leftMargin = left
        expandParmas.width = imgSize
        expandParmas.height = imgSize
    }

    /**
     * A holder may be bound many times. Every path sets the title visibility, background and
     * expand image again, so a reused holder drops its earlier look.
     */
    fun bindFilter(bean: QFilterBean) {
        titleRoot?.tag = position
        titleRoot?.setOnClickListener(clickListener)
        val paintUnSelected = bean.paintUnSelected
        val borderColor = bean.borderColor
        val textUnSelectColor = bean.textUnSelectColor?.takeIf { it.isNotEmpty() } ?: defaultUnselectedTextColor
        val textUnSelectFont = bean.textUnSelectFont ?: defaultFontSize
        val titleSelectIcon = bean.titleSelectIcon
        val titleUnSelectIcon = bean.titleUnSelectIcon
        // The type must match exactly. Any other type, including null, takes the expandable path.
        val isMesh = bean.type == "tiled-choice" || bean.type == "skip-choice"
        titleText?.setTypeface(null, if (bean.isBold) Typeface.BOLD else Typeface.NORMAL)
        // With no icon for either state, the title is text. Otherwise the image is shown and the
        // text hidden, and which image to load is decided later from the state.
        if (TextUtils.isEmpty(titleSelectIcon) && TextUtils.isEmpty(titleUnSelectIcon)) {
            titleImage?.visibility = View.GONE
            if (titleText != null) {
                titleText.visibility = View.VISIBLE
                var title = bean.name
                val descTitle = bean.descTitle
                // For a non-mesh filter, a non-empty descTitle replaces the name and is cut when
                // longer than 6 characters. For example, a 9-character descTitle shows its first 6
                // characters followed by "...", while a 6-character one shows unchanged.
                if (!isMesh && !TextUtils.isEmpty(descTitle)) {
                    title = if (descTitle!!.length > 6) {
                        descTitle?.let { it.take(6) }+ "..."
                    } else {
                        descTitle
                    }
                }
                titleText.text = title
            }
        } else {
            titleImage?.visibility = View.VISIBLE
            titleText?.visibility = View.GONE
        }

        if (isMesh) {
            expandIcon?.visibility = View.GONE
            titleRoot?.setBackgroundColor(Color.TRANSPARENT)
        } else {
            expandIcon?.visibility = View.VISIBLE
            // Expanded styling uses the selected background and the expand image, and for text
            // titles the selected color, bold face and default size, whatever bean.selected is.
            if (bean.isExpand) {
                titleRoot?.setBackgroundColor(Color.TRANSPARENT)
                titleLayout?.setBackgroundResource(selectedBgRes)
                expandIcon?.let { load(it,expandIconUrl) }
                if (TextUtils.isEmpty(titleSelectIcon) && TextUtils.isEmpty(titleUnSelectIcon)) {
                    titleText?.setTextColor(Color.parseColor(defaultSelectedTextColor))
                    titleText?.setTypeface(null, Typeface.BOLD)
                    // 默认字号
                    val defaultSize = SystemUtil.parseSize(context, defaultFontSize, -1)
                    titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize.toFloat())
                } else if (titleImage != null) {
                    // 优先使用 title_select_icon，如果没有则使用title_unselect_icon
                    val iconUrl = if (TextUtils.isEmpty(titleSelectIcon)) titleUnSelectIcon else titleSelectIcon
                    // At least one icon is known to be non-empty here.
                    load(titleImage,iconUrl!!)
                }
            } else {
                titleRoot?.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        //同步部分状态
        if (isMesh || !bean.isExpand ) {
            // Selected styling uses the same text and icon handling as expanded, plus the selected
            // background and the selected expand image. The bean's colors, fonts and paints are
            // not read here.
            if (bean.selected) {
                if (TextUtils.isEmpty(titleSelectIcon) && TextUtils.isEmpty(titleUnSelectIcon)) {
                    titleText?.setTextColor(Color.parseColor(defaultSelectedTextColor))
                    titleText?.setTypeface(null, Typeface.BOLD)
                    // 默认字号
                    val defaultSize = SystemUtil.parseSize(context, defaultFontSize, -1)
                    titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize.toFloat())
                } else if (titleImage != null) {
                    // 优先使用 title_select_icon，如果没有则使用title_unselect_icon
                    val iconUrl = if (TextUtils.isEmpty(titleSelectIcon)) titleUnSelectIcon else titleSelectIcon
                    load(titleImage,iconUrl!!)
                }
                titleLayout?.setBackgroundResource(selectedBgRes)
                expandIcon?.let { load(it,selectedIconUrl) }
            } else {
                // The unselected size, "13" when none is given, is applied on every bind.
                val unselect: Int = SystemUtil.parseSize(context, textUnSelectFont, -1)
                titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselect.toFloat())
                if (TextUtils.isEmpty(titleSelectIcon) && TextUtils.isEmpty(titleUnSelectIcon)) {
                    titleText?.setTextColor(Color.parseColor(textUnSelectColor))
                } else if (titleImage != null) {
                    // 优先使用 title_unselect_icon，如果没有则使用 title_select_icon
                    val iconUrl = if (TextUtils.isEmpty(titleUnSelectIcon)) titleSelectIcon else titleUnSelectIcon
                    load(titleImage,iconUrl!!)
                }

                // With no border color, the background is the unselected drawable, tinted when
                // paintUnSelected is set. With a border color, it is a rounded, stroked background
                // with 4 dp corners, filled with paintUnSelected or white when that is empty.
                if (TextUtils.isEmpty(borderColor)){
                    if (TextUtils.isEmpty(paintUnSelected)){
                        titleLayout?.setBackgroundResource(unselectedBgRes)
                    }
                    else{
                        val drawable = context.getDrawable(R.drawable.shape_quick_filter_title_unselected_bg)
                        BackgroundStyler.tintDrawable(paintUnSelected!!, drawable).let { titleLayout?.background = it }
                    }
                } else {
                    val backgroundColor = if (paintUnSelected.isNullOrEmpty()) {
                        "#FFFFFF"
                    } else {
                        paintUnSelected
                    }

                    titleLayout?.let {
                        val cornerRadiusPx = DensityUtil.dpToPx(4f).toFloat()
                        BackgroundStyler.applyRoundedStrokeBackground(
                            it,
                            cornerRadiusPx,
                            borderColor!!,
                            backgroundColor
                        )
                    }
                }
                // This image is loaded even for mesh filters, whose expand icon was hidden above.
                expandIcon?.let { load(it,unselectedIconUrl) }
            }
        }
    }
}
