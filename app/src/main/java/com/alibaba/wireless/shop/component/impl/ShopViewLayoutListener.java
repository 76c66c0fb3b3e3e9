/*
 * Global layout listener that, on every layout pass of the tree it is registered with, forwards
 * its stored view, HeaderComponent2 owner and shop view to HeaderComponent2.updateFirstStepHeight.
 */
package com.alibaba.wireless.shop.component.impl;

import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.wireless.shop.view.api.IShopView;

public final class ShopViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final HeaderComponent2 owner;
    public final IShopView shopView;

    public ShopViewLayoutListener(View view, HeaderComponent2 owner, IShopView shopView) {
        this.view = view;
        this.owner = owner;
        this.shopView = shopView;
    }

    @Override
    public final void onGlobalLayout() {
        HeaderComponent2.updateFirstStepHeight(this.view, this.owner, this.shopView);
    }
}
