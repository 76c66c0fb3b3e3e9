/*
 * Click listener that forwards by kind. Kind 0 goes to the order list's workbench click, 1 to
 * category tab selection, 2 to the debug component view, 3 to video play, and any other value to
 * the workbench fragment. Each handler receives the cast target and the view.
 */
package com.alibaba.wireless.buyerorder.activity;

import android.view.View;

import com.alibaba.wireless.categoryplus.cyberv2.CategoryTabPager;
import com.alibaba.wireless.cyber.v2.view.DebugComponentView;
import com.alibaba.wireless.detail_ng.lightoffv2.reuse.ReuseVideoViewV2;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFragmentV2;

public final class OrderWorkbenchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: BuyerOrderListActivity.onWorkbenchClick((BuyerOrderListActivity) this.target, view);
                return;
            case 1: CategoryTabPager.onTabClick((CategoryTabPager) this.target, view);
                return;
            case 2: DebugComponentView.onDebugClick((DebugComponentView) this.target, view);
                return;
            // The same video view class is reached through ErrorRetryListener kind 2 for closing.
            // Here kind 3 reaches its play handler.
            case 3: ReuseVideoViewV2.onPlayClick((ReuseVideoViewV2) this.target, view);
                return;
            default: WorkbenchFragmentV2.onWorkbenchClick((WorkbenchFragmentV2) this.target, view);
        }
    }

    public OrderWorkbenchClickListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
