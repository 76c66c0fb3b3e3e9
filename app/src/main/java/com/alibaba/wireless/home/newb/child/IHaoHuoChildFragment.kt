/*
 * Declares what a child fragment of the host page exposes: checks for being at the top and for
 * scrolling to the next tab, selection, refresh, scrolling to top, a sticky-scroll listener and
 * coordinator layout setup.
 */
package com.alibaba.wireless.home.newb.child

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alibaba.wireless.home.homepage.AnimationManagerV2

public interface IHaoHuoChildFragment {
    public fun isTop(): Boolean

    public fun needScrollToNextTab(): Boolean

    public fun onPageSelected(isSelect: Boolean)

    public fun refresh()

    public fun setOnStickScrollListener(onStickScrollListener: AnimationManagerV2.OnStickScrollListener?)

    public fun toTop()

    public fun initCoordinatorLayout(layout: CoordinatorLayout)
}
