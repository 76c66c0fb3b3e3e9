/*
 * Click listener that forwards by kind. Kind 0 goes to the order list's action handler, 1 to
 * region selection, 2 to tab bar clicks, and any other value to the AI summary card. The view and
 * the cast target are passed on.
 */
package com.alibaba.wireless.buyerorder.activity;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarView;
import com.alibaba.wireless.home.newb.tabbar.HaoHuoTabBarLayout;
import com.alibaba.wireless.newsearch.result.aisummary.view.AiSummaryCardRenderer;

public final class OrderActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: BuyerOrderListActivity.onActionClick((BuyerOrderListActivity) this.target, view);
                return;
            case 1: RegionBarView.onRegionSelectClick((RegionBarView) this.target, view);
                return;
            case 2: HaoHuoTabBarLayout.onTabClick((HaoHuoTabBarLayout) this.target, view);
                return;
            // The default also catches unexpected kinds, which then fail at the
            // AiSummaryCardRenderer cast.
            default: AiSummaryCardRenderer.onCardClick((AiSummaryCardRenderer) this.target, view);
        }
    }

    public OrderActionClickListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
