/*
 * Click listener that forwards by kind to navigator or region handlers. Kind 0 goes to the order
 * list, 1 to the region bar, and any other value to the shop navigator component.
 */
package com.alibaba.wireless.buyerorder.activity;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.ZgcRegionBarView;
import com.alibaba.wireless.shop.component.impl.NavigatorComponent;
import com.alibaba.wireless.shop.view.api.IShopView;

public final class OrderNavigatorClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // For kind 0 the target is a String, and here the view comes first, the reverse of
            // case 1.
            case 0: BuyerOrderListActivity.onNavigatorClick(view, (String) this.target);
                return;
            case 1: ZgcRegionBarView.onRegionClick((ZgcRegionBarView) this.target, view);
                return;
            default: NavigatorComponent.onNavigatorClick(view, (IShopView) this.target);
        }
    }

    public OrderNavigatorClickListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
