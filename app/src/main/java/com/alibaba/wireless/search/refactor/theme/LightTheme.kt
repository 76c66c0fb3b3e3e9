/*
 * Holds light colors as mutable ints parsed once when the object first loads.
 */
package com.alibaba.wireless.search.refactor.theme

import android.graphics.Color
import com.taobao.codetrack.sdk.util.ReportUtil

object LightTheme {
    init {
        ReportUtil.addClassCallTime(-1985891761)
    }

var backgroundColor = Color.parseColor("#f4f4f4")
    var normalColor = Color.parseColor("#222222")
    /**
     * Starts equal to the indicator color, but each var changes independently.
     */
    var selectedColor = Color.parseColor("#FF4000")
    var indicatorColor = Color.parseColor("#FF4000")
}
