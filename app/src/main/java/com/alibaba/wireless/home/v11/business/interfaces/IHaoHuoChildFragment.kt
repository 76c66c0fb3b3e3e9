/*
 * Contract for pages inside the goods tab pager, letting callers pass the sticky-scroll listener
 * and selection state, and query, reset or reload each page.
 */
package com.alibaba.wireless.home.v11.business.interfaces

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.wireless.home.homepage.AnimationManagerV2

interface IHaoHuoChildFragment {
    fun setOnStickScrollListener(onStickScrollListener: AnimationManagerV2.OnStickScrollListener?)
    fun onPageSelected(isSelect: Boolean)
    fun isTop(): Boolean
    fun toTop()
    fun refresh()
    fun needScrollToNextTab():Boolean
    fun initCoordinatorLayout(coordinatorLayout: CoordinatorLayout)
}
