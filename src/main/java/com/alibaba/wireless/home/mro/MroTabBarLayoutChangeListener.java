/*
 * Passes every layout change of the watched view to MroTabBarLayout.onTabsLayoutChange, along with
 * the bound layout, a fixed 0 and all eight bounds, in new-then-old order.
 */
package com.alibaba.wireless.home.mro;

import android.view.View;

public final class MroTabBarLayoutChangeListener implements View.OnLayoutChangeListener {

    public final MroTabBarLayout tabBarLayout;

    public MroTabBarLayoutChangeListener(MroTabBarLayout mroTabBarLayout) {
        this.tabBarLayout = mroTabBarLayout;
    }

    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        MroTabBarLayout.onTabsLayoutChange(this.tabBarLayout, 0, view, i, i2, i3, i4, i5, i6, i7, i8);
    }
}
