/*
 * Styles one header cell of an image-search quick filter row. The init block fetches the title
 * icon, title text, inner and outer layouts and expand arrow from the holder's layout and sizes
 * them with SystemUtil.parseSize. After that, bindFilterBean restyles those same views from an
 * ImageFilterBean on every bind. It tags the outer layout with the row position and sends clicks
 * to the shared listener, then takes one of three styling paths: single-choice, expanded
 * multi-choice, or collapsed, which covers AI, selected and unselected looks. Colours and fonts
 * missing from the bean fall back to the constants declared at the top of the class.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterDrawables
import com.alibaba.wireless.newsearch.result.utils.ViewHolder
import com.alibaba.wireless.util.DisplayUtil
import ui.dimen.SystemUtil
import app.ui3.load

/**
 * parent and type go straight to the ViewHolder base, which supplies getView and the position used
 * as the click tag.
 */
class ImageQuickFilterViewHolder(
    private val context: Context,
    parent: ViewGroup,
    type: Int,
    private val listener: View.OnClickListener
) : ViewHolder(context, type, parent) {

    // 未选择标题颜色
    private val REQUEST_TEXT_UNSELECT_COLOR = "#333333";
    // 选中标题颜色
    private val REQUEST_TEXT_SELECT_COLOR = "#FF4000";
    // 默认标题字号
    private val REQUEST_TEXT_FONT = "13";
    // 展开状态背景
    private val expandBg = R.drawable.quick_image_sn_filter_title_expand_bg;
    // 未选择状态背景
    private val unSelectBg = R.drawable.quick_image_sn_filter_title_unselect_bg;
    // 选择状态背景
    private val selectBg = R.drawable.quick_image_sn_filter_title_select_bg;
    // ai 大模型标题颜色
    private val REQUEST_TEXT_AI_SELECT_COLOR = "#FF467B";
    // ai 未选中背景
    private val REQUEST_AI_UNSELECT_BG = R.drawable.quick_image_ai_filter_unselect_bg;
    // ai选中背景
    private val REQUEST_AI_SELECT_BG = R.drawable.quick_image_ai_filter_select_bg;

    /**
     * The three arrow images are loaded into expandIcon with the load extension: this one while
     * collapsed and unselected, the next while expanded, the last while collapsed and selected.
     */
    private val REQUEST_UNSELECT_ICON_URL = "https://gw.alicdn.com/imgextra/i2/O1CN01yTRcBs1M0sodTihpp_!!6000000001373-2-tps-28-16.png"

    private val REQUEST_EXPANED_ICON_URL = "https://gw.alicdn.com/imgextra/i4/O1CN01il8ZEL1lANQ6BBwhv_!!6000000004778-2-tps-28-16.png"

    private val REQUEST_SELECT_ICON_URL = "https://gw.alicdn.com/imgextra/i3/O1CN01cd2dWh1Zc3yNhuY5V_!!6000000003214-2-tps-28-16.png"

    /**
     * Declared nullable, so every later use goes through ?. and a view the layout lacks is simply
     * left unstyled.
     */
    private val titleIcon: ImageView?
    private val titleText: TextView?
    private val titleLayout: LinearLayout?
    private val titleRl: RelativeLayout?
    private val expandIcon: ImageView?

    init {
        titleIcon = getView(R.id.quick_filter_title_image) as ImageView?
        titleText = getView(R.id.quick_filter_title_text) as TextView?
        titleLayout = getView(R.id.quick_filter_title_ll) as LinearLayout?
        titleRl = getView(R.id.quick_filter_title_rl) as RelativeLayout?
        expandIcon = getView(R.id.quick_filter_expand) as ImageView?

        // 动态更新布局参数
        val llLayoutParams = titleLayout?.layoutParams
        // parseSize yields pixel values here: they are used as layout sizes and with
        // COMPLEX_UNIT_PX text sizes.
        val checkBoxMargin = SystemUtil.parseSize(context, "6", -1)
        val textSize = SystemUtil.parseSize(context, "13", -1)
        // The arrow is square, imageSize by imageSize, and sits checkBoxMargin to the right of the
        // title.
        val imageSize = SystemUtil.parseSize(context, "9", -1)

        if (llLayoutParams != null) {
            // The cast requires titleLayout to sit inside a RelativeLayout; any other parent's
            // params make it throw ClassCastException.
            llLayoutParams as RelativeLayout.LayoutParams
            llLayoutParams.height = SystemUtil.parseSize(context, "32", -1)
            llLayoutParams.bottomMargin = SystemUtil.parseSize(context, "8", -1)
        }

        // Horizontal padding is twice the margin, i.e. parseSize of 6 doubled on each side, with
        // no vertical padding.
        titleLayout?.setPadding(checkBoxMargin * 2, 0, checkBoxMargin * 2, 0)

        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())

        val iconLayoutParams = titleIcon?.layoutParams
        if (iconLayoutParams != null) {
            // The title icon is as tall as the text size, so icon titles and text titles take the
            // same height; its width is left to the layout.
            iconLayoutParams.height = textSize
        }

        // Unlike the other lookups this cast has no null check: expandIcon must exist and sit in a
        // LinearLayout, or the cast throws.
        val expandLayoutParams = expandIcon?.layoutParams as LinearLayout.LayoutParams
        expandLayoutParams.leftMargin = checkBoxMargin
        expandLayoutParams.width = imageSize
        expandLayoutParams.height = imageSize
    }

    /**
     * Reads the bean's optional style fields, substitutes defaults for missing ones, then picks a
     * styling path; since holders are rebound, each path sets visibility, colour and background
     * again.
     */
    fun bindFilterBean(bean: ImageFilterBean) {
        // The tag carries the position so the shared listener can tell which cell was clicked.
        titleRl?.tag = position
        titleRl?.setOnClickListener(listener)
        // Resetting to the default size first keeps a size set for a previous bean's selected or
        // unselected state from carrying over.
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, REQUEST_TEXT_FONT, -1).toFloat())
        var bgUnSelectedColor = bean.paintUnSelected
        val bgSelectedColor = bean.paintSelected
        val borderColor = bean.borderColor
        // Empty strings count as missing here, so a bean with "" still gets the default unselected
        // colour.
        var textUnSelectedColor = bean.textUnSelectColor?.takeIf { it.isNotEmpty() }
        if (textUnSelectedColor == null) { textUnSelectedColor = REQUEST_TEXT_UNSELECT_COLOR }
        var textSelectedColor = bean.textSelectColor?.takeIf { it.isNotEmpty() }
        if (textSelectedColor == null) { textSelectedColor = REQUEST_TEXT_SELECT_COLOR }
        // Fonts fall back only on null; an empty font string is kept and later handed to
        // parseSize.
        var textSelectedFont = bean.textSelectFont
        if (textSelectedFont == null) { textSelectedFont = REQUEST_TEXT_FONT }
        var textUnSelectedFont = bean.textUnSelectFont
        if (textUnSelectedFont == null) { textUnSelectedFont = REQUEST_TEXT_FONT }
        var selectIcon = bean.titleSelectIcon
        var unSelectIcon = bean.titleUnSelectIcon
        // tiled-choice and skip-choice are single-choice: no arrow and no expanded styling.
        var isSingle = bean.type == "tiled-choice" || bean.type == "skip-choice"

        // 处理标图
        if (TextUtils.isEmpty(selectIcon) && TextUtils.isEmpty(unSelectIcon)) {
            titleIcon?.visibility = View.GONE
            titleText?.visibility = View.VISIBLE
            val title = bean.name
            var descTitl = bean.descTitle
            var ret = title
            // For multi-choice filters a non-empty descTitle replaces the name, cut to six
            // characters plus "..."; a nine-character descTitle shows its first six characters and
            // then "...", while one of six or fewer is shown whole.
            if (!isSingle && !TextUtils.isEmpty(descTitl)) {
                if (descTitl!!.length > 6) {
                    ret = descTitl.substring(0 until 6) + "..."
                }
                else { ret = descTitl }
            }
            titleText?.text = ret
        } else {
            titleIcon?.visibility = View.VISIBLE
            titleText?.visibility = View.GONE
        }

        // Shared helper that tints drawables and builds stroked backgrounds for all paths below.
        val filterUtils = ImageFilterDrawables.instance

        // 展开状态 单选下边框颜色 背景色
        val expendBgColor = unSelectBg
        if (isSingle) {
            expandIcon?.visibility = View.GONE
            titleRl?.setBackgroundColor(Color.TRANSPARENT)

        } else {
            expandIcon?.visibility = View.VISIBLE
            if (bean.isExpand) {
                // 1. 展开状框背景色

                // 如果配置了非空白的展开状态背景色, 则使用配置的颜色, 否则使用默认的框背景
                if (!TextUtils.isEmpty(bgUnSelectedColor)) {
                    // A configured paintUnSelected tints the base drawable, and that same drawable
                    // object is set on both the outer and inner layouts.
                    val drawable = context.getDrawable(expendBgColor)
                    val bgDrawable = filterUtils.tintDrawable(bgUnSelectedColor!!,drawable);
                    titleRl?.background = bgDrawable
                    titleLayout?.background = bgDrawable
                } else {
                    // Without a configured colour the outer layout gets the expanded background
                    // and the inner one the unselected drawable.
                    titleRl?.setBackgroundResource(expandBg)
                    titleLayout?.setBackgroundResource(expendBgColor)
                }

                // 2. title上面背景色
                titleLayout?.setBackgroundColor(Color.TRANSPARENT)

                // 3. 展开收起箭头
                expandIcon?.let {
                    it.load(REQUEST_EXPANED_ICON_URL)
                }

                // 4. 处理图片和文字颜色
                if (TextUtils.isEmpty(selectIcon) && TextUtils.isEmpty(unSelectIcon)) {
                    // 文字涂色
                    titleText?.setTextColor(Color.parseColor(textSelectedColor))

                } else {
                    // Here only a null selectIcon falls back to unSelectIcon; an empty string is
                    // loaded as it is.
                    if (selectIcon == null) {
                        selectIcon = unSelectIcon!!
                    }
                    titleIcon?.let {
                        it.load(selectIcon)
                    }
                }

            } else {
                // 4. 未展开, 去除背景色
                titleRl?.setBackgroundColor(Color.TRANSPARENT)
            }

        }

        // Single-choice filters always reach this block; multi-choice filters reach it only while
        // collapsed.
        if (isSingle || !bean.isExpand) {
            // 非展开状态  处理标头背景色,  icon 换成收起状态
            if (bean.isFromAI) {
                // AI filters use one fixed text colour whatever their selection; only the
                // background follows isSelected, and the bean's colours, fonts and icons are not
                // applied.
                titleText?.setTextColor(Color.parseColor(REQUEST_TEXT_AI_SELECT_COLOR))
                if (bean.isSelected) {
                    titleLayout?.setBackgroundResource(REQUEST_AI_SELECT_BG)
                } else {
                    titleLayout?.setBackgroundResource(REQUEST_AI_UNSELECT_BG)
                }
            } else {
                // 选中
                if (bean.isSelected) {
                    // 设置title 字号
                    if (REQUEST_TEXT_FONT != textSelectedFont) {
                        // Text size is reapplied only when the bean's selected font differs from
                        // the default already set at the start of binding.
                        titleText?.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtil.parseSize(context, textSelectedFont, -1).toFloat()
                        )
                    }

                    // 1. 处理图片和文字颜色
                    if (TextUtils.isEmpty(selectIcon) && TextUtils.isEmpty(unSelectIcon)) {
                        // 文字涂色,
                        titleText?.setTextColor(Color.parseColor(textSelectedColor))

                    } else {
                        // In this branch an empty selectIcon also falls back to unSelectIcon, not
                        // just a null one.
                        if (TextUtils.isEmpty(selectIcon)) {
                            selectIcon = unSelectIcon!!
                        }
                        titleIcon?.let {
                            it.load(selectIcon!!)
                        }
                    }
                    // 2. 处理标头背景色
                    if (!TextUtils.isEmpty(bgSelectedColor)) {
                        // A configured paintSelected tints the select drawable; otherwise the
                        // drawable is used untinted.
                        val drawable = context.getDrawable(selectBg)
                        val bgDrawable = filterUtils.tintDrawable(bgSelectedColor!!,drawable);
                        titleLayout?.background = bgDrawable

                    } else {
                        titleLayout?.setBackgroundResource(selectBg)
                    }
                    // 3. 处理收起展开箭头
                    expandIcon?.let {
                        it.load(REQUEST_SELECT_ICON_URL)
                    }

                } else {
                    // 设置title 字号
                    if (REQUEST_TEXT_FONT != textUnSelectedFont) {
                        titleText?.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            SystemUtil.parseSize(context, textUnSelectedFont, -1).toFloat()
                        )
                    }

                    // 1. 处理图片和文字颜色
                    if (TextUtils.isEmpty(selectIcon) && TextUtils.isEmpty(unSelectIcon)) {

                        // 文字涂色
                        titleText?.setTextColor(Color.parseColor(textUnSelectedColor))

                    } else {
                        // Prefers unSelectIcon and falls back to selectIcon when it is empty; the
                        // choice is stored in selectIcon for the load below.
                        if (TextUtils.isEmpty(unSelectIcon)) {
                            selectIcon = selectIcon!!
                        } else {
                            selectIcon = unSelectIcon!!
                        }
                        titleIcon?.let {
                            it.load(selectIcon)
                        }
                    }
                    // 2. 处理标头背景色
                    if (!TextUtils.isEmpty(borderColor)) { // 如果有border
                        // A border needs a fill colour, so an empty paintUnSelected becomes white
                        // before the stroked background is built.
                        if (!TextUtils.isEmpty(bgUnSelectedColor)) {
                            bgUnSelectedColor = bgUnSelectedColor!!
                        } else {
                            bgUnSelectedColor = "#FFFFFF"
                        }
                        if (titleLayout != null) {
                            // The stroke width is 4 dp converted to pixels.
                            val width = DisplayUtil.dpToPx(4f).toFloat()
                            filterUtils.applyStrokedBackground(titleLayout, width, borderColor!!, bgUnSelectedColor)
                        }

                    } else if (!TextUtils.isEmpty(bgUnSelectedColor)) { // 如果有背景
                        // Without a border, a configured unselected colour tints the unselected
                        // drawable; with neither, the plain drawable is used.
                        val drawable = context.getDrawable(unSelectBg)
                        val bgDrawable = filterUtils.tintDrawable(bgUnSelectedColor!!,drawable);
                        titleLayout?.background = bgDrawable

                    } else {
                        titleLayout?.setBackgroundResource(unSelectBg)
                    }
                    // 3. 处理收起展开箭头

                    expandIcon?.let {
                        it.load(REQUEST_UNSELECT_ICON_URL)
                    }
                }

            }
        }

    }
}
