/*
 * Click listener with two routes. Kind 0 goes to the order list's region click, and any other
 * value clears the region bar.
 */
package com.alibaba.wireless.buyerorder.activity;

import android.view.KeyEvent;
import android.view.View;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarView;

public final class OrderRegionClickListener implements View.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: BuyerOrderListActivity.onRegionClick((BuyerOrderListActivity) this.target, view);
                return;
            default: RegionBarView.onRegionClearClick((RegionBarView) this.target, view);
        }
    }

    /**
     * The target comes before kind here, which is the reverse of most sibling listeners.
     */
    public OrderRegionClickListener(KeyEvent.Callback callback, int i3) {
        this.kind = i3;
        this.target = callback;
    }
}
