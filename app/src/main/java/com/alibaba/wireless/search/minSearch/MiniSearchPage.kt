package com.alibaba.wireless.search.minSearch

import android.app.Activity

/**
 * The mini search page: the semi-float activity the router opens (useMiniSearchActivity), whose
 * intent carries the router parameters the result holder reads.
 */
object MiniSearchPage {
    fun target(): Class<out Activity> = MiniSearchSemiFloatActivity::class.java
}
