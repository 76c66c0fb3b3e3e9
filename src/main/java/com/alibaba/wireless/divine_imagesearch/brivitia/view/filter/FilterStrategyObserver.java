/*
 * Dispatches each observed value by kind. Kind 0 hands an ImageFilterBean to
 * ImageQuickFilterBar.onAiFilterInserted, kind 1 hands a Boolean to
 * SearchTitleView.onLightStateChanged, and any other kind passes the value together with target to
 * ShopCartLoadStrategy.invokeFunction.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.title.SearchTitleView;
import com.alibaba.wireless.orderlistV2.model.ShopCartLoadStrategy;

import kotlin.jvm.functions.Function1;

/**
 * Forwards an observed value to the callback selected by {@code kind}.
 */
public final class FilterStrategyObserver implements Observer {
    public final int kind;
    /**
     * Typed as Object because the default case treats it as a Kotlin Function1 rather than a view.
     * The creator must pass the type that matches kind.
     */
    public final Object target;

    public FilterStrategyObserver(int n, Object object) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.kind) {
            case 0: {
                ImageQuickFilterBar.onAiFilterInserted((ImageFilterBean)object, (ImageQuickFilterBar)this.target);
                return;
            }
            case 1: {
                com.alibaba.wireless.newsearch.result.view.title.SearchTitleView.onLightStateChanged((SearchTitleView)this.target, (Boolean)object);
                return;
            }
            default: 
        }
        ShopCartLoadStrategy.invokeFunction(object, (Function1)this.target);
    }
}
