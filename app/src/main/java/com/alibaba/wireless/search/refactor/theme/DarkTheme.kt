/*
 * Holds dark colors as mutable ints parsed once when the object first loads.
 */
package com.alibaba.wireless.search.refactor.theme

import android.graphics.Color
import com.taobao.codetrack.sdk.util.ReportUtil

object DarkTheme {
    init {
        ReportUtil.addClassCallTime(-672678793)
    }

var backgroundColor = Color.parseColor("#7B7B7B")
    /**
     * Eight-digit form leads with alpha: translucent white.
     */
    var normalColor = Color.parseColor("#CCffffff")
    var selectedColor = Color.parseColor("#ffffff")
    var indicatorColor = Color.parseColor("#ffffff")
}
