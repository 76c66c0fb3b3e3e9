/*
 * One Observer class serves three receivers, chosen by kind. Kind 0 passes a List to
 * FilterBarView.onRightFilterListChanged, kind 1 passes a Boolean to
 * SearchTitleView.onLightStateChanged, and any other kind hands the value and a Function1 target
 * to ShopViewModel.dispatchSubscribeCallback. The target and the observed value must have the
 * types that their kind casts to, or onChanged throws a ClassCastException.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;
import com.alibaba.wireless.shop.model.ShopViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DispatchObserver implements Observer {
    public final int kind;
    public final Object target;

    public DispatchObserver(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                FilterBarView.onRightFilterListChanged((FilterBarView) obj2, (List) obj);
                return;
            case 1:
                SearchTitleView.onLightStateChanged((SearchTitleView) obj2, (Boolean) obj);
                return;
            // Every kind other than 0 and 1 lands here; for example, both 2 and 7 take this path.
            default:
                ShopViewModel.dispatchSubscribeCallback(obj, (Function1) obj2);
                return;
        }
    }
}
