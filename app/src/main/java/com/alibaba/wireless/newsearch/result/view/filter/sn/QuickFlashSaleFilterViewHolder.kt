/*
 * Draws one flash-sale quick-filter chip: a title and, when the chip is selected, a
 * delivery-address row and an expand icon. The init block sets paddings, margins and text sizes
 * once from fixed size strings, and loads the expand icon image. bindFilter then applies the state
 * in a QFilterBean on each call. Selection decides the title color and size, the chip background
 * and whether the address row shows. Color and font values fall back to built-in defaults when the
 * bean leaves them empty or they fail to parse. Showing or hiding the address row is animated by a
 * transition that starts before any view changes.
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.alibaba.wireless.R
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.util.DensityUtil
import search.header.BackgroundStyler
import ui.dimen.SystemUtil
import imageloader.load

/**
 * The title container and the address row both use the listener passed in here, and bindFilter
 * sets each view's tag to the holder's position, so the listener gets that position through the
 * clicked view's tag.
 */
class QuickFlashSaleFilterViewHolder(context: Context, parent: ViewGroup, layoutResId: Int, onClickListener: View.OnClickListener) :
        ViewHolder(context, layoutResId, parent) {
    /**
     * This is the fill color behind a bordered selected chip when the bean gives no paintSelected.
     */
    private val selectedPaintColor = "#FFF5EB"
    private val defaultUnselectedTextColor = "#666666"
    private val defaultSelectedTextColor = "#FF5B00"
    /**
     * The size is kept as a string because it is both compared with the bean's font strings and
     * passed to SystemUtil.parseSize.
     */
    private val defaultFontSize = "13"
    private val unselectedBgRes = R.drawable.shape_quick_filter_title_unselected_bg
    private val selectedBgRes = R.drawable.shape_quick_filter_title_selected_bg
    private val titleText = getView<TextView>(R.id.quick_filter_title_text)
    private val titleLayout = getView<LinearLayout>(R.id.quick_filter_title_ll)
    private val titleContainer = getView<RelativeLayout>(R.id.quick_filter_title_rl)
    private val addressLayout = getView<ConstraintLayout>(R.id.quick_filter_flash_address)
    private val addressIcon = getView<ImageView>(R.id.quick_filter_icon_address)
    private val addressText = getView<TextView>(R.id.quick_filter_tv_address)
    private val expandIcon = getView<ImageView>(R.id.quick_filter_expand)
    private val clickListener: View.OnClickListener = onClickListener
    private val context: Context = context

    /**
     * This runs once per holder, before any bind. Values set here stay in place unless bindFilter
     * sets them again, as it does for the title text size.
     */
    init {
        val titleLayoutParams = titleLayout?.layoutParams
        val left = SystemUtil.parseSize(context, "4", -1)
        val right = SystemUtil.parseSize(context, "6", -1)
        val rightImg = SystemUtil.parseSize(context, "8", -1)
        val imgSize = SystemUtil.parseSize(context, "12", -1)
        val titleFontSize = SystemUtil.parseSize(context, "13", -1)
        // This value is used only as the address text's maximum constrained width, which caps how
        // wide a long address can grow.
        val addressContentFontSize = SystemUtil.parseSize(context, "65", -1)
        if (titleLayoutParams != null) {
            // The cast gives access to bottomMargin, and the height is set on the same params
            // object.
            val rrLayoutParams = titleLayoutParams as RelativeLayout.LayoutParams
            titleLayoutParams.height = SystemUtil.parseSize(context, "32", -1)
            rrLayoutParams.bottomMargin = right
        }
        titleLayoutParmas(addressIcon,imgSize)
        // The left padding uses imgSize and the right padding uses left.
        titleLayout?.setPadding(imgSize, 0, left, 0)
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize.toFloat())
        titleText?.setPadding(0, 0, rightImg, 0)
        addressText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize.toFloat())
        val addrParams = addressText?.layoutParams as? ConstraintLayout.LayoutParams
        addrParams?.matchConstraintMaxWidth = addressContentFontSize
        addrParams?.setMarginStart(left)
        val expandParmas = expandIcon?.layoutParams as ViewGroup.MarginLayoutParams
        expandParmas.leftMargin = right
        expandParmas.rightMargin = rightImg
        // The result is an Int that pads all four sides of the expand icon equally.
        var expandPadding:Int = SystemUtil.parseSize(context, "1.5", -1)
        expandIcon?.setPadding(expandPadding, expandPadding, expandPadding,expandPadding)
        expandParmas.width = imgSize
        expandParmas.height = imgSize
        // The expand image is loaded here only. bindFilter just toggles the icon's visibility.
        expandIcon?.let { load(it,"https://cdn.example/imgextra/i3/O1CN01wnRLhs248WWlsx3AI_!!6000000007346-2-tps-28-15.png") }
    }

    /**
     * Sets the width and height only when the view has margin layout params. A null view or any
     * other params type is left unchanged.
     */
    private fun titleLayoutParmas(imageView: ImageView? ,size: Int){
        val params = imageView?.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.width = size
            params.height = size
        }
    }

    /**
     * A holder may be bound many times. Each branch therefore sets text color, size, background
     * and visibility again, so nothing from an earlier bind is left behind.
     */
    fun bindFilter(bean: QFilterBean) {
        titleContainer?.tag = position
        titleContainer?.setOnClickListener(clickListener)
        addressLayout?.tag = position
        addressLayout?.setOnClickListener(clickListener)
        val paintUnSelected = bean.paintUnSelected
        val paintSelected = bean.paintSelected
        val borderColor = bean.borderColor
        // Colors fall back on null or empty. The font strings below fall back only on null, so an
        // empty font string reaches the comparison as it is.
        val textUnSelectColor = bean.textUnSelectColor?.takeIf { it.isNotEmpty() } ?: defaultUnselectedTextColor
        val textSelectColor = bean.textSelectColor?.takeIf { it.isNotEmpty() } ?: defaultSelectedTextColor
        val textSelectFont = bean.textSelectFont ?: defaultFontSize
        val textUnSelectFont = bean.textUnSelectFont ?: defaultFontSize
        titleText?.text = bean.name
        titleText?.typeface = Typeface.defaultFromStyle(if (bean.isBold) Typeface.BOLD else Typeface.NORMAL)
        //地址栏显隐过渡动画
        if (addressLayout != null && titleContainer != null) {
            // beginDelayedTransition must be called before the visibility and text changes below
            // so that they get animated. ChangeBounds moves the bounds of the views under
            // titleContainer, Fade animates only the address row, and both run together for 300
            // ms.
            val transition = TransitionSet()
            transition.setOrdering(TransitionSet.ORDERING_TOGETHER)
            val changeBounds = ChangeBounds()
            changeBounds.setDuration(300)
            transition.addTransition(changeBounds)
            val fade = Fade()
            fade.addTarget(addressLayout)
            fade.setDuration(300)
            transition.addTransition(fade)
            TransitionManager.beginDelayedTransition(titleContainer, transition)
        }
        // The outer container is transparent in both states. Only titleLayout carries the chip
        // background.
        titleContainer?.setBackgroundColor(Color.TRANSPARENT)
        //选中
        val isSelected = bean.selected
        if (isSelected) {
            //设置字体颜色和大小
            var textColor: Int
            // Null and empty colors were already replaced with the defaults above. This fallback
            // covers only strings that Color.parseColor rejects, such as "red1".
            textColor = try {
                Color.parseColor(textSelectColor)
            } catch (e: IllegalArgumentException) {
                Color.parseColor(defaultSelectedTextColor)
            }
            titleText?.setTextColor(textColor)
            // The requested size is applied when it differs from "13". When it equals "13", the
            // default text size is restored.
            if (defaultFontSize != textSelectFont) {
                var select =
                        SystemUtil.parseSize(context, textSelectFont, -1)
                titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, select.toFloat())
            } else {
                titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, defaultFontSize, -1).toFloat())
            }

            // When selected, a border color gives a rounded, stroked background filled with
            // paintSelected. Without a border, an empty paintSelected uses the selected drawable,
            // and a set paintSelected tints that drawable. For example, borderColor "#FF5B00" with
            // an empty paintSelected gets a fill of selectedPaintColor.
            if (!TextUtils.isEmpty(borderColor)) {
                val finalBackgroundColor: String = paintSelected?.takeIf { it.isNotEmpty() } ?: selectedPaintColor
                titleLayout?.let{
                    // The corner radius is 4 dp converted to pixels.
                    val cornerRadiusPx = DensityUtil.dpToPx(4f).toFloat()
                    BackgroundStyler.applyRoundedStrokeBackground(
                        it,
                        cornerRadiusPx,
                        borderColor!!,
                        finalBackgroundColor
                    )
                }
            } else if (TextUtils.isEmpty(paintSelected)) {
                titleLayout?.setBackgroundResource(selectedBgRes)
            } else {
                val drawable =
                        context.getDrawable(R.drawable.shape_quick_filter_title_selected_bg)
                BackgroundStyler.tintDrawable(paintSelected!!, drawable).let { titleLayout?.background = it }
            }
            //设置选中时候地址
            addressLayout?.visibility = View.VISIBLE
            // A null deliveryAddress or address shows an empty string, which clears text left from
            // an earlier bind.
            addressText?.text = if (bean.deliveryAddress?.address == null) "" else bean.deliveryAddress?.address
            //设置展开状态
            expandIcon?.visibility = View.VISIBLE
        } else {
            // This branch matches the selected branch for color and size but has no border
            // handling. The background is the unselected drawable, tinted when paintUnSelected is
            // not empty.
            var textColor: Int
            textColor = try {
                Color.parseColor(textUnSelectColor)
            } catch (e: IllegalArgumentException) {
                Color.parseColor(defaultUnselectedTextColor)
            }
            titleText?.setTextColor(textColor)
            if (defaultFontSize != textUnSelectFont) {
                var unselect =
                        SystemUtil.parseSize(context, textUnSelectFont, -1)
                titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselect.toFloat())
            } else {
                titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, defaultFontSize, -1).toFloat())
            }
            if (TextUtils.isEmpty(paintUnSelected)) {
                titleLayout?.setBackgroundResource(unselectedBgRes)
            } else {
                val drawable =
                        context.getDrawable(R.drawable.shape_quick_filter_title_unselected_bg)
                BackgroundStyler.tintDrawable(paintUnSelected!!, drawable).let { titleLayout?.background = it }
            }
            // The Fade started above animates this hiding of the address row.
            addressLayout?.visibility = View.GONE
            expandIcon?.visibility = View.GONE
        }
    }
}
