/*
 * One click listener that forwards to a static handler chosen by kind, passing the stored target
 * cast to that handler's type. Kind 0 goes to the order list activity, 1 to the home header view,
 * and any other value to the search history view.
 */
package com.alibaba.wireless.buyerorder.activity;

import android.view.KeyEvent;
import android.view.View;

import com.alibaba.wireless.home.newb.tabbar.homefloattab.HomeFloatHeaderView;
import com.alibaba.wireless.orderlist.view.SearchHistoryView;

public final class ClearClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so one field can hold an activity or a view. A target of the
     * wrong type throws ClassCastException on click.
     */
    public final KeyEvent.Callback target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: BuyerOrderListActivity.onClearClick((BuyerOrderListActivity) this.target, view);
                return;
            case 1: HomeFloatHeaderView.onHeaderClick((HomeFloatHeaderView) this.target, view);
                return;
            default: SearchHistoryView.onClearHistoryClick((SearchHistoryView) this.target, view);
        }
    }

    public ClearClickListener(KeyEvent.Callback callback, int i3) {
        this.kind = i3;
        this.target = callback;
    }
}
