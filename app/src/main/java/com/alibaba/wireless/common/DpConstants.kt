package com.alibaba.wireless.common

import com.alibaba.wireless.util.DisplayUtil

/**
 * Sizes in pixels, converted with the display density each time they are read.
 *
 * dpN is N dp (dp0_5 is 0.5 dp, dp17_5 is 17.5 dp). Kotlin callers also read some of them as
 * getDpN(), and Java callers as INSTANCE.getDpN(); for those the property's own getter has
 * another JVM name and getDpN() is a function.
 */
object DpConstants {

    private fun px(dp: Float): Int = DisplayUtil.dipToPixel(dp)

    val dp0_5: Int
        get() = px(0.5f)

    val dp1: Int
        get() = px(1f)

    @get:JvmName("dp2Px")
    val dp2: Int
        get() = px(2f)

    fun getDp2(): Int = dp2

    val dp2_5: Int
        get() = px(2.5f)

    val dp3: Int
        get() = px(3f)

    @get:JvmName("dp4Px")
    val dp4: Int
        get() = px(4f)

    fun getDp4(): Int = dp4

    val dp4_5: Int
        get() = px(4.5f)

    @get:JvmName("dp6Px")
    val dp6: Int
        get() = px(6f)

    fun getDp6(): Int = dp6

    @get:JvmName("dp8Px")
    val dp8: Int
        get() = px(8f)

    fun getDp8(): Int = dp8

    val dp9: Int
        get() = px(9f)

    val dp9_5: Int
        get() = px(9.5f)

    @get:JvmName("dp10Px")
    val dp10: Int
        get() = px(10f)

    fun getDp10(): Int = dp10

    val dp11: Int
        get() = px(11f)

    @get:JvmName("dp12Px")
    val dp12: Int
        get() = px(12f)

    fun getDp12(): Int = dp12

    @get:JvmName("dp13Px")
    val dp13: Int
        get() = px(13f)

    /** dp13 as a Float: its callers hand it straight to setTextSize. */
    fun getDp13(): Float = dp13.toFloat()

    @get:JvmName("dp14Px")
    val dp14: Int
        get() = px(14f)

    fun getDp14(): Int = dp14

    val dp15: Int
        get() = px(15f)

    @get:JvmName("dp16Px")
    val dp16: Int
        get() = px(16f)

    fun getDp16(): Int = dp16

    val dp17_5: Int
        get() = px(17.5f)

    val dp18: Int
        get() = px(18f)

    val dp20: Int
        get() = px(20f)

    val dp22: Int
        get() = px(22f)

    @get:JvmName("dp24Px")
    val dp24: Int
        get() = px(24f)

    fun getDp24(): Int = dp24

    val dp29: Int
        get() = px(29f)

    val dp30: Int
        get() = px(30f)

    @get:JvmName("dp32Px")
    val dp32: Int
        get() = px(32f)

    fun getDp32(): Int = dp32

    val dp34: Int
        get() = px(34f)

    @get:JvmName("dp36Px")
    val dp36: Int
        get() = px(36f)

    fun getDp36(): Int = dp36

    val dp38: Int
        get() = px(38f)

    val dp39: Int
        get() = px(39f)

    @get:JvmName("dp40Px")
    val dp40: Int
        get() = px(40f)

    fun getDp40(): Int = dp40

    @get:JvmName("dp42Px")
    val dp42: Int
        get() = px(42f)

    fun getDp42(): Int = dp42

    val dp44: Int
        get() = px(44f)

    val dp45: Int
        get() = px(45f)

    val dp49: Int
        get() = px(49f)

    val dp52: Int
        get() = px(52f)

    val dp53: Int
        get() = px(53f)

    val dp58: Int
        get() = px(58f)

    val dp76_5: Int
        get() = px(76.5f)

    val dp92: Int
        get() = px(92f)

    val dp98: Int
        get() = px(98f)

    val dp108: Int
        get() = px(108f)

    val dp134: Int
        get() = px(134f)

    val dp136: Int
        get() = px(136f)

    val dp157: Int
        get() = px(157f)

    val dp190: Int
        get() = px(190f)

    // ---- Named sizes ----
    // The callers name these by use. Where a sibling version of the same screen sets the same
    // view with a dpN value, that value is taken ("same view as ..."); where the screen has a
    // same-shaped sibling (same views, same order), the value at the same place is taken
    // ("as in ..."); the rest no caller or sibling states, and are marked "chosen".
    // Names that two versions of one view use for the same place share a value.

    // AI search summary dialog (same views as summary/AIScoreSummaryDialogActivity, which uses dpN).
    fun titleHeight(): Int = px(49f)
    fun titleBottomPadding(): Int = px(3f)
    fun closeSize(): Int = px(44f)
    fun closeIconSize(): Int = px(44f)
    fun closeTopMargin(): Int = px(1f)
    fun closePadding(): Int = px(12f)
    fun smallSpacing(): Int = px(12f)
    fun bottomTopPadding(): Int = px(14f)
    fun normalTextSize(): Int = px(16f)
    fun mediumSize(): Int = px(16f)
    fun shopIconSize(): Int = px(20f)
    fun shopTextTopMargin(): Int = px(4f)
    fun shopTextSize(): Int = px(10f)
    fun smallTextSize(): Int = px(10f)
    fun cartWidth(): Int = px(98f)
    fun cartButtonWidth(): Int = px(98f)
    fun buttonHeight(): Int = px(42f)
    fun offerDetailLeftMargin(): Int = px(8f)
    fun buttonGap(): Int = px(8f)

    /** 20 dp: the shop icon of the summary dialog (same view as the dp20 version); the score's
     *  leading icon is a 40x40 px image, 20 dp at 2x. Java callers read it as a property. */
    val iconSize: Int
        get() = px(20f)

    fun iconSize(): Int = iconSize

    // AI search sort bars (same views as cot/sort/AICOTSortBarView: bar 40, list 39, margins 12).
    fun sortBarHeight(): Int = px(40f)
    fun sortListHeight(): Int = px(39f)
    fun listLeftMargin(): Int = px(12f)
    fun listRightMargin(): Int = px(12f)
    fun startMargin(): Int = px(12f)
    fun edgeMargin(): Int = px(12f)

    // Dissatisfied dialog (as in cot/preferences/AIMorePreferenceView: title 18, submit text 16,
    // height 42, margins 8 above and 20 below) and its option rows (as in the
    // AIMorePreferenceOption*/Custome* view holders: spacing 6, option 32 high, text 13,
    // content margin 12, input 42 high).
    fun titleTextSize(): Float = px(18f).toFloat()
    fun submitTextSize(): Int = px(16f)
    fun submitHeight(): Int = px(42f)
    fun submitTopMargin(): Int = px(8f)
    fun submitBottomMargin(): Int = px(20f)
    fun itemSpacing(): Int = px(6f)
    fun rowSpacing(): Int = px(6f)
    fun optionHeight(): Int = px(32f)
    fun optionTextSize(): Float = px(13f).toFloat()
    fun contentMargin(): Int = px(12f)
    fun inputHeight(): Int = px(42f)

    // Search title bars: AISearchTitleBarView and AISearchTitleView set the same views
    // (titleBarHeight/titleHeight, navButtonHeight/searchBarHeight, rightSpacing/itemSpacing,
    // returnButtonWidth/returnIconWidth). Sizes of the return button, search box and filter
    // icon are chosen.
    fun titleBarHeight(): Int = px(49f)
    fun rightSpacing(): Int = px(6f)
    fun horizontalPadding(): Int = px(12f)
    fun navButtonHeight(): Int = px(32f)
    fun searchBarHeight(): Int = px(32f)
    fun returnButtonWidth(): Int = px(36f)
    fun returnIconWidth(): Int = px(36f)
    fun filterIconSize(): Int = px(16f)
    fun filterIconTopMargin(): Int = px(2f)
    fun filterTextSize(): Float = px(10f).toFloat()

    // Keyword chips of the title bars: the names of AIKeywordViewHolder's sizes state them
    // (9.3 dp text, at most 125 dp wide); AISearchKeywordViewHolder sets the same view.
    fun get_9_3_Dp(): Float = px(9.3f).toFloat()
    fun get_125Dp(): Int = px(125f)
    fun getTextSize(): Float = get_9_3_Dp()
    fun getMaxWidth(): Int = get_125Dp()

    // Preference bars: AIPreferenceBarView and AISearchPreferenceBarView set the same views
    // (smallPadding/smallSpacing = 12, rowHeight/barHeight, expandTitleHeight/titleBarHeight,
    // editIconMargin/editMargin); their item holders and loading views likewise. The fold row is
    // 32 high as in cot/preferences/AIPreferenceListView; the rest is chosen.
    fun smallPadding(): Int = px(12f)
    fun expandTitleHeight(): Int = px(49f)
    fun rowHeight(): Int = px(32f)
    fun barHeight(): Int = px(32f)
    fun titleMargin(): Int = px(4f)
    fun contentTextSize(): Float = px(12f).toFloat()
    fun editIconMargin(): Int = px(2f)
    fun editMargin(): Int = px(2f)
    fun listTopMargin(): Int = px(8f)
    fun listPadding(): Int = px(8f)
    fun shadowWidth(): Int = px(24f)
    fun expandSidePadding(): Int = px(12f)
    fun expandTopPadding(): Int = px(8f)
    fun foldEndPadding(): Int = px(6f)
    fun itemHeight(): Int = px(28f)
    fun tagItemHeight(): Int = px(28f)
    fun itemRightMargin(): Int = px(6f)
    fun tagItemSpacing(): Int = px(6f)
    fun itemHorizontalPadding(): Int = px(10f)
    fun tagItemPadding(): Int = px(10f)
    fun tabSpacing(): Int = px(8f)
    fun lottieHeight(): Int = px(36f)
    fun lottieTopPadding(): Int = px(6f)
    fun lottieBottomPadding(): Int = px(6f)
    fun titleLeftPadding(): Int = px(4f)

    val thinkLottieHeight: Int
        get() = lottieHeight()
    val thinkLottiePaddingTop: Int
        get() = lottieTopPadding()
    val thinkLottiePaddingBottom: Int
        get() = lottieBottomPadding()
    val thinkTitlePaddingLeft: Int
        get() = titleLeftPadding()

    /** The loading title's size: the older loading view sets the same view with titleTextSize. */
    val thinkTitleTextSize: Float
        get() = titleTextSize()

    // Score view (AIScoreGradientSweepView) and the DinamicX score node's defaults, whose two
    // versions name the same fields differently (beforeTextLeftMargin/labelMarginDp and so on).
    // No caller states these; chosen: arrow and small text 12, text margin 4, score text 16.
    fun defaultWidth(): Int = px(136f)
    fun defaultHeight(): Int = px(29f)
    fun smallSize(): Int = px(12f)
    fun arrowMargin(): Int = px(6f)
    fun textMargin(): Int = px(4f)
    fun largeTextSize(): Int = px(16f)

    val beforeTextLeftMargin: Int
        get() = textMargin()
    val labelMarginDp: Int
        get() = textMargin()
    val beforeTextSize: Int
        get() = smallSize()
    val labelTextSizeDp: Int
        get() = smallSize()
    val radius: Int
        get() = px(6f)
    val cornerRadiusDp: Int
        get() = radius
    val scoreLeftMargin: Int
        get() = textMargin()
    val contentMarginDp: Int
        get() = textMargin()
    val scoreTextSize: Int
        get() = largeTextSize()
    val contentTextSizeDp: Int
        get() = largeTextSize()

    /** Top margin of the error image on the AI search result pages (chosen). */
    fun getErrorTopMargin(): Int = px(80f)

    /**
     * Java callers read the back icon's touch-area growth as DpConstants.Companion's static
     * getter, so it sits in a nested object of that name (chosen: 12 dp).
     */
    object Companion {
        @JvmStatic
        val touchExpandSize: Int
            get() = px(12f)
    }
}
