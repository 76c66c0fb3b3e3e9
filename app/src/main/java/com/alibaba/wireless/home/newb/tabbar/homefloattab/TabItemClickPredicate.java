package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import android.view.View;

import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabsPop;
/**
 * Bridges the target object to pop-up tab clicks. The target must be a HomeFloatTabView, or the
 * cast throws ClassCastException. Its RxJava state-filter side is dropped: the built
 * BaseComponent filters with its own lambda (checkShouldUpdate) and no caller selects it.
 */
public final class TabItemClickPredicate implements HaoHuoTabsPop.HHPopTabsItemClickListener
{
    public final        Object     target;

    public TabItemClickPredicate(Object target) {
        this.target = target;
    }

    @Override
    public final void itemClick(int i, View view) {
        HomeFloatTabView.handlePopItemClick((HomeFloatTabView)target, i, view);
    }
}
