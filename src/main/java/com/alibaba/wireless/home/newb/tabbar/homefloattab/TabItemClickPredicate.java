package com.alibaba.wireless.home.newb.tabbar.homefloattab;

import android.view.View;

import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabsPop;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseState;

import io.reactivex.functions.Predicate;

/**
 * Bridges one target object to two callbacks: pop-up tab clicks and an RxJava state filter. The
 * target must be a HomeFloatTabView for clicks and a BaseComponent for test, or the casts throw
 * ClassCastException.
 */
public final class TabItemClickPredicate implements HaoHuoTabsPop.HHPopTabsItemClickListener, Predicate
{
    public final        Object     target;

    public TabItemClickPredicate(Object target) {
        this.target = target;
    }

    @Override
    public final void itemClick(int i, View view) {
        HomeFloatTabView.handlePopItemClick((HomeFloatTabView)target, i, view);
    }

    @Override
    public final boolean test(final Object componentState) {
        return BaseComponent.shouldUpdate((BaseComponent)target, (BaseState) componentState);
    }
}
