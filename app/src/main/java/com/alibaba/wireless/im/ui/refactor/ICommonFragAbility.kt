/*
 * Contract exposing a content view, a scrolled-to-top flag, scroll-Y listener registration and a
 * page refresh.
 */
package com.alibaba.wireless.im.ui.refactor

import android.view.View
import com.taobao.uikit.feature.features.pullrefresh.RefreshController

interface ICommonFragAbility {
    val content: View?

    fun registerScrollYListener(scrollYListener: RefreshController.ScrollYListener)

    val isScrollToTop: Boolean

    fun refreshPage()
}
