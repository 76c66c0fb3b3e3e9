/*
 * Holds the colours, height, selected index and pin and fold area visibility for rendering a tab
 * layout.
 */
package com.alibaba.wireless.uikit.dpl.tab

import android.graphics.Color

/**
 * Defaults give grey text, a transparent indicator, zero height, the first item selected and both
 * areas shown.
 */
data class ZTabLayoutRenderData(var normalColor:Int = Color.parseColor("#666666"),var selectedColor:Int = Color.parseColor("#222222"),var selectIndicatorColor:Int = Color.TRANSPARENT,var layoutHeight:Int = 0, var currentItem:Int = 0,var showPinArea:Boolean = true,var showFoldArea:Boolean = true)
