/*
 * Click listener with two routes, each receiving a target and an extra object. Kind 0 handles a
 * search-history item with its LinearLayout. Any other value applies a sort option through a
 * Function1 callback and its PopupWindow.
 */
package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.newsearch.result.view.bar.SalesSortPopups;

import kotlin.jvm.functions.Function1;

public final class PopupClickListener implements View.OnClickListener {
    public final Object extra;
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: OrderListSearchInputFragment.onHistoryItemClick((OrderListSearchInputFragment) this.target, (LinearLayout) this.extra, view);
                return;
            // The default also catches unexpected kinds, which then fail at the Function1 or
            // PopupWindow casts.
            default: SalesSortPopups.onSortOptionClick((Function1) this.target, (PopupWindow) this.extra, view);
        }
    }

    public PopupClickListener(int i3, Object obj, Object obj2) {
        this.kind = i3;
        this.target = obj;
        this.extra = obj2;
    }
}
