/*
 * Declares what a parent fragment lets its host do: page selection, scrolling to top, refresh and
 * CoordinatorLayout setup.
 */
package com.alibaba.wireless.workbench.v2.inter

import androidx.coordinatorlayout.widget.CoordinatorLayout

interface IParentFragmentOp {
    fun onPageSelected(select: Boolean)

    fun toTop()

    fun refresh()

    fun initCoordinatorLayout(layout: CoordinatorLayout)

    fun isTop(): Boolean
}
